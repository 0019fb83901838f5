package com.amazon.enterprise.access.android.data.browsing

import com.amazon.enterprise.access.android.browser.data.StorageHelper
import com.amazon.enterprise.access.android.claims.ClaimSender
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * Implements utility methods to handle cookies for current web session of browser
 *
 * @param browserStorageHelper A helper class to handle cookies using browser
 * @param claimSender Delegate to generate signed tokens with custom claims
 */
class CookieHandlerImpl(
        private val browserStorageHelper: StorageHelper,
        private val claimSender: ClaimSender
) : CookieHandler {
    private val tag: String = CookieHandlerImpl::class.java.simpleName

    override suspend fun clearCookies() {
        browserStorageHelper.clearCookies()
    }

    override suspend fun setIdpCookie() {
        Logger.debug(tag, "Setting cookies for Idp")

        // The token carries only the posture cookie claim. It is generated once, before the loop,
        // so if generation throws, no host is written.
        val signedClaims = claimSender.generateSignedJwt(listOf(ClaimType.PostureCookie))
        // Hosts that receive the signed claims cookie
        val hosts = ("sso-a.example|sso-a-test.example|" +
                ".login-b.example|.login-b-test.example|" +
                "sso-c-test.example|sso-d.example|" +
                "sso-d-test.example|sso-e.example|" +
                "sso-e-test.example|sso-f.example|" +
                "sso-f-test.example").split("|")
        // Every host gets the same signed token under the same entry name. A host that starts with
        // a dot is passed through unchanged.
        hosts.forEach {
            browserStorageHelper.clearStorageEntry(it, "amazon_enterprise_access", signedClaims)
        }

        Logger.info(tag, "Successfully set cookies for Idp", true)
    }
}

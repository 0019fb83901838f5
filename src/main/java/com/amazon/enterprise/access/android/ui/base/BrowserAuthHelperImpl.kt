/*
 * Runs the biometric enrollment check through the shared DI component and times it with NTP-based
 * clock readings. It caches that duration, then generates, sends and returns a signed
 * BiometricSuccess claim. A BiometricAuthException from any step is logged and rethrown unchanged,
 * so callers still see the failure.
 */
package com.amazon.enterprise.access.android.ui.base

import com.amazon.enterprise.access.android.claims.ClaimSender
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthException
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper

class BrowserAuthHelperImpl(
    private val cmsClaimSender: ClaimSender,
) : BrowserAuthHelper {

    private val tag: String = BrowserAuthHelper::class.java.simpleName

    override suspend fun authenticateViaBrowser(): String {
        try {
            val startTime = NtpClientWrapper.currentNtpTimeMillis()
            // The two clock reads bracket only this call, so the cached duration covers just the
            // enrollment check; if it throws, nothing is cached or sent.
            SharedModuleDIWrapper.getComponent().biometricAuthInteractor.checkEnrollment()
            // total duration of auth
            val authDuration = NtpClientWrapper.currentNtpTimeMillis() - startTime
            SharedModuleDIWrapper.getComponent().appDataCache.put(
                "biometric_auth_success_duration",
                authDuration.toString(),
            )
            // The same signed claim string is sent and then returned; only BiometricAuthException
            // is caught, so any other failure here propagates past the return.
            val claim = cmsClaimSender.generateSignedClaim(ClaimType.BiometricSuccess)
            cmsClaimSender.sendClaim(claim)
            return claim
        } catch (e: BiometricAuthException) {
            Logger.error(tag, "Error occurred in fingerprint authentication : ${e.message}")
            throw e
        }
    }
}

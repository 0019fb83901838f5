/*
 * Sends JSON auth requests to JsAuthHelperImpl.postMessage as a page in a given tab would, then
 * checks the answer's payload or error. The auth helper always returns a fixed claim, so only the
 * bridge's own checks of version, endpoint and page host decide the outcome. The request helper
 * builds the message, and version and endpoint can be overridden. The post helper makes the call
 * on a worker thread while running the main looper.
 */
package com.amazon.enterprise.access.android.browser

import android.os.Looper
import com.amazon.enterprise.access.android.browser.auth.JsAuthHelperImpl
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsAuthBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Answers every authentication with signed-claim, which the success test expects back as the
     * payload data.
     */
    private val signedIn = object : BrowserAuthHelper {
        override suspend fun authenticateViaBrowser() = "signed-claim"
    }

    /**
     * The defaults are the accepted values, and each error case changes exactly one of them.
     */
    private fun request(version: String = "0.1.0", endpoint: String = "AUTHENTICATE_USER") = """{"version":"$version",
        "payload":{"request":{"endpoint":"$endpoint","kwargs":{"authMethod":"com.amazon.aea.android.authMethod.biometric",
        "authType":"user"}},"callback":{"object":"window.auth","function":"done"}}}"""

    /** Calls the bridge from another thread, as the WebView does, while the main looper runs. */
    private fun post(pageUrl: String, message: String): JSONObject {
        var answer: String? = null
        // Only the page url varies between calls; the tab's other arguments are fixed.
        val bridge = Thread { answer = JsAuthHelperImpl(app, Tab("t", pageUrl, "", false, false, byteArrayOf()), signedIn).postMessage(message) }
        bridge.start()
        // Runs the main looper between 10 ms joins, since postMessage may wait on work posted to
        // it; a plain join could then block for good.
        while (bridge.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            bridge.join(10)
        }
        // A missing answer fails here on the !!. The data object holds either payload or error.
        return JSONObject(answer!!).getJSONObject("data")
    }

    @Test
    fun aValidRequestFromAnAllowedHostIsAnsweredWithTheSignedClaim() {
        val payload = post("https://sso.corp.example/login", request()).getJSONObject("payload")

        assertEquals("Success", payload.getString("result"))
        assertEquals("signed-claim", payload.getString("data"))
        // an entry with a leading dot allows the hosts under it
        assertEquals("Success", post("https://idp.federation.corp.example/login", request()).getJSONObject("payload").getString("result"))
    }

    @Test
    fun invalidVersionEndpointOrHostIsAnsweredWithItsError() {
        // Pulls the error object's title and message out as a pair.
        fun error(url: String, message: String) = post(url, message).getJSONObject("error").let {
            it.getString("title") to it.getString("message")
        }
        val invalid = app.getString(R.string.midway_auth_invalid_input_title)

        assertEquals(
            invalid to app.getString(R.string.midway_auth_invalid_auth_request_unrecognized_version),
            error("https://sso.corp.example/login", request(version = "0.2.0"))
        )
        assertEquals(
            invalid to app.getString(R.string.midway_auth_invalid_auth_request_unrecognized_endpoint),
            error("https://sso.corp.example/login", request(endpoint = "SIGN_DOCUMENT"))
        )
        assertEquals(
            app.getString(R.string.midway_auth_invalid_auth_request_forbidden_title) to
                app.getString(R.string.midway_auth_invalid_auth_request_forbidden),
            error("https://sso.corp.example.portal.example/login", request())
        )
    }
}

/*
 * Answers JSON messages that web pages post through a WebView JavaScript bridge to ask for user
 * authentication. postMessage first checks the current tab's URL host against a fixed list. It
 * then parses the message with Gson, checks version, endpoint and auth method, and dispatches to
 * authenticateUser, which waits on BrowserAuthHelper. Every outcome, including any exception,
 * becomes a JSON string of the same AuthResponse shape, with either a payload or an error part
 * filled. Beyond its constructor arguments, the class holds only one Gson instance, used for both
 * parsing and serializing.
 */
package com.amazon.enterprise.access.android.browser.auth

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.auth.models.AuthRequest
import com.amazon.enterprise.access.android.browser.auth.models.AuthResponse
import com.amazon.enterprise.access.android.browser.auth.models.Endpoints
import com.amazon.enterprise.access.android.browser.auth.models.ErrorResponse
import com.amazon.enterprise.access.android.browser.auth.models.PayloadResponse
import com.amazon.enterprise.access.android.browser.auth.models.ResponseData
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.net.URI
import java.net.URISyntaxException

/**
 * The tab is read at each call, so the host check applies to whatever page the tab shows when a
 * message arrives.
 */
class JsAuthHelperImpl(
    private val context: Context,
    private val currentTab: Tab,
    private val browserAuthHelper: BrowserAuthHelper
) : JsAuthHelper {
    private val tag = JsAuthHelperImpl::class.java.simpleName
    private val gson = Gson()

    @JavascriptInterface
    override fun postMessage(message: String): String {
        // The host is checked before the message is parsed, so a page on a disallowed host gets
        // the forbidden reply whatever it sends. Catches run from most specific to least, and any
        // other exception, such as one from a missing field, becomes the generic unknown-error
        // reply.
        return try {
            Log.i(tag, "Received message over JavaScript interface")
            validateHost()
            Log.i(tag, "Host is allowed to proceed")
            val authRequest = gson.fromJson(message, AuthRequest::class.java)
            validateRequest(authRequest)
            dispatchEndpoint(authRequest)
        } catch (e: JsonSyntaxException) {
            failureResponse(
                context.getString(R.string.midway_auth_invalid_input_title),
                context.getString(R.string.midway_auth_invalid_auth_request_title)
            )
        } catch (e: InvalidAuthRequestException) {
            failureResponse(
                context.getString(R.string.midway_auth_invalid_input_title),
                e.message
            )
        } catch (e: ForbiddenRequestException) {
            failureResponse(
                context.getString(R.string.midway_auth_invalid_auth_request_forbidden_title),
                e.message
            )
        } catch (e: Exception) {
            failureResponse(
                context.getString(R.string.midway_auth_unknown_error_title),
                context.getString(R.string.midway_auth_unknown_error_description)
            )
        }
    }

    /**
     * Runs only after validateRequest has rejected endpoints that match no entry, so the when
     * needs no fallback branch.
     */
    private fun dispatchEndpoint(authRequest: AuthRequest): String {
        return when (authRequest.payload.request.endpoint) {
            Endpoints.AUTHENTICATE_USER -> authenticateUser()
        }
    }

    /**
     * Authenticates the user. This function does not include a timeout, it will wait
     * indefinitely for the user to complete the authentication flow.
     *
     * @return The JSON string to be sent back to the browser.
     */
    private fun authenticateUser(): String {
        try {
            Log.i(tag, "Initiating user authentication")
            // runBlocking holds the JavaScript bridge thread until authenticateViaBrowser returns,
            // and its string becomes the payload result.
            val result = runBlocking { browserAuthHelper.authenticateViaBrowser() }
            Log.i(tag, "User authentication successful")
            return successResponse("Success", result)
        } catch (e: Exception) {
            // Every exception from the helper collapses to the same message, so the page cannot
            // tell different causes apart.
            return failureResponse(
                "Failure",
                context.getString(R.string.midway_auth_failed)
            )
        }
    }

    /**
     * Exactly one of payload and error is set in each reply. Gson omits null fields by default, so
     * a failure reply carries only the error part.
     */
    private fun failureResponse(result: String, message: String): String {
        val payloadResponse: PayloadResponse? = null
        val errorResponse = ErrorResponse(result, message)
        return buildResponse(payloadResponse, errorResponse)
    }

    /**
     * The first argument fills the payload's request field, and authenticateUser passes the
     * literal Success.
     */
    private fun successResponse(request: String, result: String): String {
        val payloadResponse = PayloadResponse(request, result)
        val errorResponse: ErrorResponse? = null
        return buildResponse(payloadResponse, errorResponse)
    }

    private fun buildResponse(payloadResponse: PayloadResponse?, errorResponse: ErrorResponse?): String {
        val authResponse = AuthResponse(ResponseData(payloadResponse, errorResponse))
        return gson.toJson(authResponse)
    }

    /**
     * Checks run in the order version, endpoint, auth method, and only the first mismatch is
     * reported. The version must equal 0.1.0 exactly, so 0.1.1 or 0.1 is refused.
     */
    private fun validateRequest(authRequest: AuthRequest) {
        if (authRequest.version != "0.1.0") {
            throw InvalidAuthRequestException(context.getString(R.string.midway_auth_invalid_auth_request_unrecognized_version))
        }
        // Gson reads an endpoint name that is not an entry as null, which matches no entry.
        if (!Endpoints.values().any { it.name == authRequest.payload.request.endpoint?.name }) {
            throw InvalidAuthRequestException(context.getString(R.string.midway_auth_invalid_auth_request_unrecognized_endpoint))
        }
        if (authRequest.payload.request.kwargs.authMethod != "com.amazon.aea.android.authMethod.biometric") {
            throw InvalidAuthRequestException(context.getString(R.string.midway_auth_invalid_auth_request_unrecognized_auth_method))
        }
    }

    private fun validateHost() {
        // JavascriptInterface calls arrive on a background thread, so the tab's URL is read on the
        // main thread while this one waits. A ForbiddenRequestException thrown inside propagates
        // out to postMessage.
        runBlocking(Dispatchers.Main) {
            try {
                val url = URI(currentTab.currentUrl)
                val allowedHosts =
                    "sso.corp.example|sso-integ.region-1.corp.example|.federation.corp.example|" +
                        ".federation-dev.corp.example|sso-integ.alt.corp.example|auth.cloud.example|" +
                        "auth-integ.cloud.example|auth.dev.example|auth-integ.dev.example|" +
                        "auth.cloud-dev.example|auth-integ.cloud-dev.example"
                // Compares the whole host against each entry, and matches subdomains of an entry
                // with a leading dot; a URL without a host gives null and is refused.
                val host = url.host
                // For example, x.federation.corp.example passes through the endsWith branch, while
                // a.sso.corp.example fails because sso.corp.example has no leading dot and only
                // matches exactly.
                if (host != null && allowedHosts.split("|").any { host == it || (it.startsWith(".") && host.endsWith(it)) }) {
                    // allowed
                } else {
                    throw ForbiddenRequestException(context.getString(R.string.midway_auth_invalid_auth_request_forbidden))
                }
            } catch (e: URISyntaxException) {
                throw ForbiddenRequestException(
                    context.getString(R.string.midway_auth_invalid_auth_request_forbidden)
                )
            }
        }
    }
}

/*
 * Watches WebView navigations for an AEA auth exchange and completes it by handing the reply to a
 * configured native app. Both shouldInterceptRequest and shouldOverrideUrlLoading pass every URL
 * to handleAeaAuthNavigation. That method is a two-step state machine over the session held by
 * CurrentAeaAuthSessionManager. With no session, it tries to parse one from the request URL. With
 * a session, it treats the navigation as the reply: it sends the callback, launches the client's
 * package, records metrics, clears the session and broadcasts completion. ProtocolHelper detects
 * protocols and resolves clients, and ManagedConfiguration supplies each client's callback URL and
 * package name.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.browser.auth.auth.nativeapp.CurrentAeaAuthSession
import com.amazon.enterprise.access.android.browser.auth.auth.nativeapp.CurrentAeaAuthSessionManager
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.AEAAuthMetricsUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Native Auth Fores web view client
 *
 * @param pageLoadObserver
 * @param mobileUserAgent
 * @param foresWebRequestGuardian
 * @param protocolHelper
 * @param currentAeaAuthSessionManager
 */

class NativeAuthForesWebViewClient(
    pageLoadObserver: PageLoadObserver?,
    mobileUserAgent: String,
    foresWebRequestGuardian: ForesWebRequestGuardian,
    private val protocolHelper: ProtocolHelper,
    private val currentAeaAuthSessionManager: CurrentAeaAuthSessionManager
) : ForesWebViewClient(
    pageLoadObserver = pageLoadObserver,
    mobileUserAgent = mobileUserAgent,
    foresWebRequestGuardian = foresWebRequestGuardian
) {

    /**
     * Turns a protocol request URL into a session. It returns null when detectProtocol finds
     * nothing or any step fails, since every exception is caught here. For example, if
     * detectProtocol returns "OIDCAuthCodeProtocol" for a URL carrying client_id=abc, the result
     * holds that protocol, clientId abc and the package that resolvePackageName gives for abc.
     */
    private fun parseAuthSession(url: String): CurrentAeaAuthSession? {
        try {
            val protocol = protocolHelper.detectProtocol(url)
            Logger.info(logTag(), "Protocol found $protocol")
            protocol?.let {
                when (protocol) {

                    "SAMLRedirectProtocol", "SAMLPostProtocol" -> {

                        val uri = Uri.parse(url)
                        val samlRequest =
                            uri.getQueryParameter("SAMLRequest") ?: throw InvalidProtocolException()
                        val samlClientId =
                            protocolHelper.extractSamlClientId(samlRequest)
                        Logger.info(protocol.logTag(), "Found samlClientId $samlClientId")

                        val packageName =
                            protocolHelper.resolvePackageName(
                                clientId = samlClientId,
                                protocol = protocol
                            )

                        // If extractSamlClientId returned null, the !! throws and the catch yields
                        // null instead of a session.
                        return CurrentAeaAuthSession(
                            protocol = protocol,
                            clientId = samlClientId!!,
                            packageName = packageName
                        )
                    }

                    "OIDCHybridProtocol", "OIDCAuthCodeProtocol", "OIDCImplicitProtocol" -> {
                        val uri = Uri.parse(url)
                        val clientId =
                            uri.getQueryParameter("client_id") ?: throw InvalidProtocolException()
                        Logger.info(protocol.logTag(), "Found client_id $clientId")
                        val packageName =
                            protocolHelper.resolvePackageName(
                                clientId = clientId,
                                protocol = protocol
                            )

                        return CurrentAeaAuthSession(
                            protocol = protocol,
                            clientId = clientId,
                            packageName = packageName
                        )
                    }

                    else -> throw InvalidProtocolRequestException()
                }
            }
        } catch (exception: Exception) {
            Logger.info(logTag(), "This URL did not contain protocol info $url")
        }
        return null
    }

    /**
     * Synchronized because the two WebView callbacks that call this may run on different threads,
     * and the read-then-write of the shared session must not interleave. Only
     * InvalidProtocolRequestException and InvalidProtocolResponseException are caught here; other
     * exceptions reach the WebView callback.
     */
    @Synchronized
    private fun handleAeaAuthNavigation(
        request: WebResourceRequest?,
        url: String,
        view: WebView?
    ) {
        try {
            val currentAeaAuthSession: CurrentAeaAuthSession? =
                currentAeaAuthSessionManager.getSession()

            // With no pending session, this navigation may start an exchange, and a null parse
            // result leaves the state unchanged. With a session, the next intercepted navigation,
            // whatever its URL, is taken as the reply.
            if (currentAeaAuthSession == null) {
                // Sets a new Session
                currentAeaAuthSessionManager.setSession(
                    parseAuthSession(request?.url.toString())
                )
            } else {
                // Completes the current session
                val session: CurrentAeaAuthSession? = currentAeaAuthSessionManager.getSession()
                // The callback URL comes from the managed configuration entry keyed by the
                // session's clientId. A client without a callbackUrl gets no callback but still
                // goes through the launch and completion steps.
                val callbackUrl =
                    ManagedConfiguration.getManagedConfigurationsData()?.get(session?.clientId)?.callbackUrl
                if (callbackUrl != null) {
                    // Sends callback via existing protocol helper
                    protocolHelper.sendAuthCallback(url, view, session?.protocol, callbackUrl)
                }

                Logger.info(logTag(), "Completed Auth ${session?.clientId}")
                launchAuthPackage(
                    url = url,
                    view = view,
                    session = session
                )

                // Missing values are reported as NA, so the metric map always has all three keys.
                val metricProperties =
                    mapOf(
                        "aea_auth_protocol" to (session?.protocol ?: "NA"),
                        "aea_auth_client_id" to (session?.clientId ?: "NA"),
                        "aea_auth_package" to (session?.packageName ?: "NA")
                    )
                Logger.metric(logTag(), "AeaAuthRequestSuccess", metricProperties)
                // Metric submission is fire-and-forget, so the navigation callback does not wait
                // for it.
                GlobalScope.launch {
                    AEAAuthMetricsUtils.submitAeaAuthMetric(EventName.AEA_AUTH_REQUEST_SUCCESS, metricProperties)
                }
                // Clearing the session makes the next navigation start a new exchange instead of
                // completing this one again.
                currentAeaAuthSessionManager.setSession(currentAeaAuthSession = null)
                // stopLoading is posted to the view's thread because this code can run off the UI
                // thread when called from shouldInterceptRequest.
                view?.let { webView -> webView.post { webView.stopLoading() } }
                // Notifies local broadcast subscribers that the AEA auth completed
                val intent = Intent("AEA_AUTH_COMPLETE")
                // The !! means this path expects a non-null view; the exception it would throw is
                // not among those caught below.
                LocalBroadcastManager.getInstance(view?.context!!).sendBroadcast(intent)
            }

        } catch (exception: InvalidProtocolRequestException) {
            Logger.warning(
                logTag(),
                "Invalid protocol request in AEA Auth with exception ${exception.message}, Ignoring"
            )
        } catch (exception: InvalidProtocolResponseException) {
            Logger.warning(
                logTag(),
                "Invalid protocol response in AEA Auth with exception ${exception.message}, Ignoring"
            )
        }
    }

    /**
     * Opens the reply URL with ACTION_VIEW, restricted to the client's configured package. It
     * returns silently when no package is configured or no context is available, and it starts
     * nothing if that package has no activity for the URL.
     */
    private fun launchAuthPackage(
        session: CurrentAeaAuthSession?,
        url: String,
        view: WebView?
    ) {
        val intent =
            Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        val packageName =
            ManagedConfiguration.getManagedConfigurationsData()?.get(session?.clientId)?.packageName
                ?: return
        intent.setPackage(packageName)

        if (intent.resolveActivity(view?.context?.packageManager ?: return) != null) {
            // Launch the activity if the package exists and has a handler for the intent
            view?.context?.startActivity(intent)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        Logger.verbose(logTag(), "onObserverPageFinished $url")
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        Logger.verbose(logTag(), "onTabObserverPageStarted $url")
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Newlines are removed so the SSL error is logged on a single line.
        Logger.error(logTag(), "onReceivedSslError ${error.toString().replace("\n", "")}")
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url.toString()
        Logger.verbose(logTag(), "shouldInterceptRequest $url")

        // WebView calls this for every resource load, not only top-level navigations, so
        // subresource requests also drive the session state.
        handleAeaAuthNavigation(request, url, view)

        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        Logger.verbose(logTag(), "shouldOverrideUrlLoading $url")

        handleAeaAuthNavigation(request, url, view)

        // The result comes from the base class; this client never cancels a navigation on its own.
        return super.shouldOverrideUrlLoading(view, request)
    }

}

/*
 * Guards a WebView's page and resource loads against a domain allowlist and reports page-load
 * events and metrics. shouldInterceptRequest records the main frame's origin as rootDomain and
 * asks ForesWebRequestGuardian whether each request's origin is allowed under it. Blocked requests
 * get a 403 error page, and the time spent on each check is added up. shouldOverrideUrlLoading
 * repeats the check for navigations, building origins in the same scheme-plus-host form.
 * onPageStarted records a navigation state and the current URL; onPageFinished evaluates auth
 * metrics, submits usage and the summed allowlisting latency, switches the user agent by host, and
 * reloads http pages over https. rootDomain and the latency sum are shared between the WebView's
 * background request thread and the UI thread, which is why the field is volatile and the sum is
 * only touched inside synchronized blocks.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian
import com.amazon.enterprise.access.android.browser.utils.MidwayAuthMetricsCalculator
import com.amazon.enterprise.access.android.browser.utils.SubDomainBlackListedException
import com.amazon.enterprise.access.android.browser.utils.UIUtils
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.BrowserMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazonaws.services.cloudwatch.model.Dimension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.net.MalformedURLException
import java.net.URL

open class ForesWebViewClient(
    private val pageLoadObserver: PageLoadObserver?,
    private val mobileUserAgent: String,
    private val foresWebRequestGuardian: ForesWebRequestGuardian
) : WebViewClient() {
    private val tag = ForesWebViewClient::class.java.simpleName
    /**
     * HTTP status given to every blocked response: 403 Forbidden.
     */
    private val blockedStatusCode = 403
    @Volatile
    private var rootDomain: String = ""
    /**
     * Last URL seen by onPageStarted or doUpdateVisitedHistory. It starts empty rather than null,
     * and the non-null assertions in onReceivedSslError depend on that.
     */
    private var currentUrl: String? = ""
    private var previousUrl: String? = ""
    /**
     * Sum of guardian check times since the last onPageFinished. Requests add to it off the UI
     * thread, so it is only read or written inside synchronized(this).
     */
    private var allowlistingLatencyMs: Long = 0

    /**
     * Serves the built-in empty page as the body for home URLs, so they skip both the network and
     * the allowlist check.
     */
    private fun createHomePageResponse(view: WebView): WebResourceResponse {
        Log.w(tag, "Home page URL found")
        val homePage = UIUtils.getEmptyPageHtml(view)
        return WebResourceResponse("text/html", "UTF-8", ByteArrayInputStream(homePage.toByteArray()))
    }

    /**
     * Builds the 403 error page for a disallowed URL. When the request is for the main frame, or
     * uses the restricted scheme, it also broadcasts LOAD_URL_EXTERNAL with the request URL for a
     * listener to act on.
     */
    private fun createBlockedResponse(
        url: String,
        request: WebResourceRequest,
        view: WebView
    ): WebResourceResponse {
        Logger.warn(tag, "URL $url not allowed to load")
        var sendToAnotherAppMessageStringId = R.string.unsupported_link
        var sendToAnotherAppMessageHeaderStringId = R.string.unsupported_link_header

        val _url: Uri = Uri.parse(url)
        val _isSchemeRescricted = _url.scheme == "wickrent"

        if (request.isForMainFrame || _isSchemeRescricted) {
            val additionalInfoMap: HashMap<String, String> = HashMap()
            additionalInfoMap["url"] = request.url.toString()
            sendAppEvent("LOAD_URL_EXTERNAL", additionalInfoMap, view.context)
        }

        val errorHtml = UIUtils.getErrorPageHtml(view, sendToAnotherAppMessageHeaderStringId, sendToAnotherAppMessageStringId)
        val responseData = ByteArrayInputStream(errorHtml.toByteArray())
        return WebResourceResponse("text/html", "UTF-8", responseData).apply {
            // The reason phrase is the localized header text shown on the error page.
            setStatusCodeAndReasonPhrase(blockedStatusCode, view.context.getString(sendToAnotherAppMessageHeaderStringId))
        }
    }

    /**
     * Switches the WebView between a fixed desktop user agent and mobileUserAgent according to the
     * host, reloading after each change. Each branch first checks the current string, so the
     * reload that follows a change finds the agent already matching and does not loop. Example:
     * finishing a page on a listed host while on the mobile agent sets the desktop agent and
     * reloads; the next finish on that host changes nothing. URL(url) throws MalformedURLException
     * on unparsable input, and it is not caught here.
     */
    private fun modifyUserAgentIfRequired(view: WebView, url: String) {
        Logger.info(tag, "Check if modification of user agent is required for $url")
        val urlUrl = URL(url)
        Logger.info(tag, "url host in modifyUserAgentIfRequired ${urlUrl.host}")

        val modifiedUserAgentSites = "docs-corp.example|www.docs-corp.example|app.asana.com".split("|")
        val desktopUserAgent = "Mozilla/5.0 (X11; CrOS x86_64 10066.0.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.127 Safari/537.36 AEAMobile/1.0.android"
        if(modifiedUserAgentSites.contains(urlUrl.host) && view.settings.userAgentString != desktopUserAgent) {
            Logger.info(tag, "Modifying user agent to desktop mode for ${urlUrl.host}", true)
            view.settings.userAgentString = desktopUserAgent
            view.reload()
        } else if(!modifiedUserAgentSites.contains(urlUrl.host) && view.settings.userAgentString == desktopUserAgent) {
            Logger.info(tag, "Modifying user agent to mobile mode for ${urlUrl.host}", true)
            view.settings.userAgentString = mobileUserAgent
            view.reload()
        }

        // restoring default web view user agent to site loading in default web view.
        val required_default_user_agent_sites = "mail.corp.example".split("|")
        // Hosts in this list are forced back to mobileUserAgent even when the checks above left
        // some other string in place.
        if(required_default_user_agent_sites.contains(urlUrl.host) && view.settings.userAgentString != mobileUserAgent) {
            Logger.info(tag, "Modifying user agent to webview default user agent for ${urlUrl.host}", true)
            view.settings.userAgentString = mobileUserAgent
            view.reload()
        }
    }

    /**
     * Moves the old currentUrl into previousUrl before storing the new one.
     */
    private fun updateCurrentUrl(url: String) {
        previousUrl = currentUrl
        currentUrl = url
    }

    /**
     * Submits a count of one under SERVICE_USAGE, with host and path dimensions parsed from the
     * URL. URLs the parser rejects as malformed are skipped without sending a metric.
     */
    private fun submitServiceUsageMetric(url: String) {
        Logger.verbose(tag, "Submitting successful service usage analytics")
        try {
            val browserMetricInfo = BrowserMetricInfo(
                metricName = MetricName.COUNT,
                metricValue = 1.0,
                metricUnit = MetricUnit.COUNT,
                EventName.SERVICE_USAGE
            )
            val navigationState: MidwayAuthMetricsCalculator.Companion.PageNavigationState =
                MidwayAuthMetricsCalculator.parseNavigationState(url)
            val dimensions = mutableListOf<Dimension>()
            dimensions.add(
                Dimension()
                    .withName("host")
                    .withValue(navigationState.hostname)
            )
            dimensions.add(
                Dimension()
                    .withName("path")
                    .withValue(navigationState.path)
            )
            MetricGenerator.submitMetric(MetricType.BROWSER, browserMetricInfo, true, dimensions)
        } catch (e: MalformedURLException) {
            Logger.verbose(tag, "Ignore malformed url exception while submitting service usage")
        }
    }

    /**
     * Writes the same host and path as a metric log line, with null parts written as empty
     * strings. Malformed URLs are ignored.
     */
    private fun recordServiceUsage(url: String) {
        try {
            val navigationState: MidwayAuthMetricsCalculator.Companion.PageNavigationState =
                MidwayAuthMetricsCalculator.parseNavigationState(url)
            Logger.metric(tag, "Service Usage", mapOf("path" to navigationState.path.orEmpty(), "host" to navigationState.hostname.orEmpty()))
        } catch (e: MalformedURLException) {
            Logger.verbose(tag, "Ignore malformed url exception while submitting service usage")
        }
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // view.url is asserted to be non-null. The observer is notified through GlobalScope on the
        // main dispatcher, so that call is not tied to any lifecycle and may run after this method
        // returns.
        updateCurrentUrl(view.url!!)
        GlobalScope.launch(Dispatchers.Main) {
            pageLoadObserver?.onNavigationRequest(url, isReload)
        }
    }

    /**
     * Sends a local broadcast whose action is eventName and whose additionalInfo map travels as a
     * serializable extra. Only receivers registered with LocalBroadcastManager in this process get
     * it.
     */
    fun sendAppEvent(
        eventName: String,
        additionalInfo: HashMap<String, String>,
        context: Context,
    ) {
        val intent = Intent(eventName)
        intent.putExtra(
            "additionalInfo",
            additionalInfo,
        )
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun onPageFinished(view: WebView, url: String) {
        Logger.verbose(tag, "onObserverPageFinished for URL root domain: $rootDomain")
        super.onPageFinished(view, url)
        pageLoadObserver?.onPageFinished(url)

        // Auth metrics are evaluated only when onPageStarted has queued at least one navigation
        // state.
        if (MidwayAuthMetricsCalculator.getNavigationStates().size > 0) {
            MidwayAuthMetricsCalculator.evaluateMidwayAuthForMetrics(url)
        }
        recordServiceUsage(url)
        submitServiceUsageMetric(url)

        // Only https pages get the user-agent check. An http page is reloaded over https below and
        // is checked when that load finishes.
        if (url.startsWith("https://")) {
            modifyUserAgentIfRequired(view, url)
        }

        // Reads and clears the latency sum in one locked step, so each check's time is reported
        // once, with the next page that finishes. Example: subresource checks of 4, 0 and 6 ms
        // report 10 ms and leave 0.
        val latencyMs = synchronized(this) { allowlistingLatencyMs.also { allowlistingLatencyMs = 0 } }
        val subDomaiLatencyMetric = AppMetricInfo(
            metricName = MetricName.LATENCY,
            metricValue = latencyMs.toDouble(),
            metricUnit = MetricUnit.MILLISECONDS,
            EventName.SUB_DOMAIN_ALLOWLISTING_PERFORMANCE
        )
        Logger.info(tag, "We spent: ${latencyMs.toDouble()} ms allowlisting the root domain: $rootDomain")
        MetricGenerator.submitMetric(MetricType.APP, subDomaiLatencyMetric)

        // Pages finished over http are loaded again over https (UrlUtils.toHttps).
        if (url.startsWith("http://")) {
            view.loadUrl(UrlUtils.toHttps(url))
        }
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?,
    ) {
        Logger.verbose(tag, "onTabObserverPageStarted for URL root domain: $rootDomain")
        updateCurrentUrl(url)
        pageLoadObserver?.onPageStarted(url, favicon)

        super.onPageStarted(view, url, favicon)
        try {
            val navigationState: MidwayAuthMetricsCalculator.Companion.PageNavigationState =
                MidwayAuthMetricsCalculator.parseNavigationState(url)
            // Navigation states pile up here, one per started page, and onPageFinished evaluates
            // them. blob: and other URLs the parser rejects are not added.
            MidwayAuthMetricsCalculator.getNavigationStates().add(navigationState);
        } catch (e: MalformedURLException) {
            // Malformed url like blob://, ignore the error
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Newlines are stripped so the error is logged on a single line.
        val handlerNoNewLine = error.toString().replace("\n", "")
        Logger.error(tag, "onReceivedSslError $handlerNoNewLine")
        try {
            val navigationState: MidwayAuthMetricsCalculator.Companion.PageNavigationState =
                MidwayAuthMetricsCalculator.parseNavigationState(error.url)
            Logger.metric(tag, "SSL Handshake Failure", mapOf("path" to navigationState.path.orEmpty(), "host" to navigationState.hostname.orEmpty()))
        } catch (e: MalformedURLException) {
            Logger.verbose(tag, "Ignore malformed url exception while submitting ssl handshake failure")
        }
        // Cancelling refuses the connection, so a load never continues past a certificate error.
        handler.cancel()
        pageLoadObserver?.onReceivedSslError(currentUrl!!, error)

        // Loading error message to users
        if (currentUrl == error.url) {
            // The error page replaces the view only when the failing URL is the page currently
            // shown. A failing subresource does not replace it.
            UIUtils.loadErrorPage(
                view,
                R.string.error_failed_ssl_handshake_title,
                R.string.error_failed_ssl_handshake_description,
                currentUrl!!
            )
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        Logger.info(tag, "Checking shouldInterceptRequest for Root Domain: $rootDomain")
        val url: String = request.url.toString()
        if (UrlUtils.isHomeUrl(url)) {
            return createHomePageResponse(view)
        }

        if (request.url.scheme == "wickrent" || request.url.scheme == "slack") {
            Logger.info(tag, "Scheme of URL is ${request.url.scheme}, start to send external intent")
            return createBlockedResponse(url, request, view)
        }

        var newAllowedUrl = request.url.scheme + "://" + request.url.host;
        if (request.url.scheme == "http") newAllowedUrl = "https://" + request.url.host
        Logger.info(tag, "shouldInterceptRequest Request URL: $url")
        if (request.isForMainFrame) {
            // The main frame's origin becomes the root domain checked against
            rootDomain = newAllowedUrl
            newAllowedUrl = ""
        }
        var isDomainAllowed: Boolean;
        var latencyFoundCheckedUrlMs: Long = 0;
        try {
            // Only the guardian call is timed. A SubDomainBlackListedException leaves this
            // request's latency at zero and counts the request as disallowed.
            val startTimeMs = System.currentTimeMillis()
            isDomainAllowed =
                foresWebRequestGuardian.isUrlAllowed(rootDomain, newAllowedUrl)
            latencyFoundCheckedUrlMs = System.currentTimeMillis() - startTimeMs
            Logger.info(tag, "Domain $newAllowedUrl allowed: $isDomainAllowed");

            if(isDomainAllowed == false) {
                try {
                    // For main-frame requests the candidate is empty, so the metric reports the
                    // root domain instead.
                    val targetUrl = if (newAllowedUrl == "") rootDomain else newAllowedUrl;
                    val navigationState: MidwayAuthMetricsCalculator.Companion.PageNavigationState =
                        MidwayAuthMetricsCalculator.parseNavigationState(targetUrl)
                    Logger.metric(
                        tag,
                        "Domain Not Whitelisted",
                        mapOf("path" to navigationState.path.orEmpty(), "host" to navigationState.hostname.orEmpty())
                    )
                } catch (e: MalformedURLException) {
                    Logger.verbose(tag, "Ignore malformed url exception while submitting domain not allowed metric")
                }
            }
        } catch (e: SubDomainBlackListedException) {
            Logger.error(tag, e.toString())
            isDomainAllowed = false;
        }
        // Added under the same lock that onPageFinished uses to read and clear the sum.
        synchronized(this) { allowlistingLatencyMs += latencyFoundCheckedUrlMs }

        return if (isDomainAllowed) {
            return null
        } else {
            createBlockedResponse(newAllowedUrl, request, view)
        }
    }

    /**
     * Decides whether WebView cancels a navigation: true cancels it, false lets it load. A null
     * request is cancelled. The owa page is loaded directly with a layout query appended, and the
     * original navigation is cancelled.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        if (request == null) {
            return true
        }
        val requestedURL: String = request.url.toString()

        // redirect owa to its tnarrow layout.
        if(requestedURL.equals("https://mail.corp.example/owa/")) {
            val redirectUrl: String = requestedURL + "?layout=tnarrow"
            Logger.info(tag, "redirecting https://mail.corp.example/owa/ to : $redirectUrl")
            view.loadUrl(redirectUrl)
            return true
        }

        if (request.url.scheme == "wickrent" || request.url.scheme == "slack") {
            Logger.info(tag, "Scheme of URL is ${request.url.scheme}, start to send external intent")
            // The external schemes are cancelled here, and createBlockedResponse is called for its
            // event broadcast.
            createBlockedResponse(requestedURL, request, view)
            return true
        }

        // To keep consistency with shouldInterceptRequest, construct url string to not have path
        var newAllowedUrl = request.url.scheme + "://" + request.url.host;
        if (request.url.scheme == "blob") {
            val parsedUrl = Uri.parse(requestedURL.removePrefix("blob:"))
            newAllowedUrl = parsedUrl.scheme + "://" + parsedUrl.host
        }

        val isDomainAllowed = try {
            // Checks against the rootDomain last set by shouldInterceptRequest. A blacklisted
            // subdomain counts as not allowed.
            foresWebRequestGuardian.isUrlAllowed(rootDomain, newAllowedUrl)
        } catch (e: SubDomainBlackListedException) {
            Logger.error(tag, e.toString())
            false
        }
        // The result is always the inverse of isDomainAllowed. The only difference is that a
        // disallowed URL arriving before any root domain is set also triggers the blocked-page
        // broadcast.
        return if (rootDomain.isNotEmpty() || isDomainAllowed) {
            !isDomainAllowed
        } else {
            createBlockedResponse(newAllowedUrl, request, view)
            true
        }
    }
}

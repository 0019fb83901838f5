/*
 * Wraps one browser tab around a ForesWebView that is created lazily and can be released and
 * rebuilt. `initialize` must run first to supply the context and dependencies. Navigation calls
 * then inflate the WebView on demand, restoring it from `savedState` when there is one.
 * `releaseWebView` saves the view's state into that Bundle and destroys the view. Page events
 * reach the tab through `PageLoadObserver` instances made by `createPageLoadObserver`, and the
 * notify methods pass them on to the registered `TabObserver`s.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.auth.JsAuthHelper
import com.amazon.enterprise.access.android.browser.auth.JsAuthHelperImpl
import com.amazon.enterprise.access.android.browser.auth.auth.nativeapp.CurrentAeaAuthSessionManager
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.ForesWebChromeClient
import com.amazon.enterprise.access.android.browser.ui.browser.ForesWebView
import com.amazon.enterprise.access.android.browser.ui.browser.ForesWebViewClient
import com.amazon.enterprise.access.android.browser.ui.browser.NativeAuthForesWebViewClient
import com.amazon.enterprise.access.android.browser.ui.browser.PageLoadObserver
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper
import com.amazon.enterprise.access.android.browser.ui.startpage.NativeStartPage
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tab class for WebView instances, which contains data about the [WebView] and also encapsulates
 * browser actions that can be performed on a tab like opening URLs, navigating through history, and
 * the enforcement of the creation, initialization, and cleanup of the [WebView].
 */
class Tab private constructor(
    private val tabId: String,
    isSelected: Boolean,
    private val pageLoadObserver: PageLoadObserver?
) : WebView.FindListener {
    /**
     * Stays null until `createWebViewIfNeeded` or `createAeaAuthWebViewIfNeeded` runs, and is set
     * back to null on release. The find methods and `clearMatches` assert it non-null without
     * creating it, so a navigation-related call must come first.
     */
    private var webView: ForesWebView? = null
    /**
     * Built by the create methods before `initializeWebView`, which reads it with a non-null
     * assertion, so it must be assigned before that call.
     */
    private var webViewClient: ForesWebViewClient? = null
    private var startPage: NativeStartPage? = null
    private val tag = this::class.java.simpleName
    /**
     * Copy-on-write, so an observer can add or remove observers from inside a callback without
     * disturbing the `forEach` in progress.
     */
    private val observers = CopyOnWriteArrayList<TabObserver>()
    private val selected = AtomicBoolean(isSelected)
    /**
     * Set from the scheme of each page start and cleared by an SSL error on the same domain.
     */
    private var secure: Boolean = false
    /**
     * True between `initializeWebView` and `releaseWebView`. It decides whether `currentUrl` and
     * `title` come from `savedState` or from the live view. It also stops `savedState` from being
     * restored again into a view built while the flag is still set.
     */
    private val webViewCreated = AtomicBoolean(false)

    /**
     * Reported with the next history update and then reset to OTHER, so it applies to exactly one
     * navigation.
     */
    private var navigationMethod: NavigationMethod = NavigationMethod.OTHER

    // Whether this tab was created for Custom Tabs
    private var customTab = false

    // Dependencies
    private lateinit var jsAuthHelper: JsAuthHelper
    private lateinit var historyRepository: HistoryRepository
    private lateinit var legacyBookmarksRepository: LegacyBookmarksRepository
    private lateinit var activeBookmarksRepository: ActiveBookmarksRepository
    private lateinit var entriesRepository: EntriesRepository
    private lateinit var catalogRepository: CatalogRepository
    private lateinit var preferencesHelper: PreferencesHelper
    private lateinit var foresWebRequestGuardian: ForesWebRequestGuardian
    private lateinit var protocolHelper: ProtocolHelper
    /**
     * Nullness of this field is what `isInitialized` reports; `destroy` clears it.
     */
    private var context: Context? = null
    /**
     * Feeds state restoration in `initializeWebView`, and supplies URL and title while no WebView
     * exists.
     */
    private var savedState: Bundle? = null

    /**
     * Constructor for creating a new Tab
     *
     * @param isPrivate true if this is an "Incognito tab" / true private browsing session
     */
    constructor(isPrivate: Boolean) : this(
        // Generate a new unique ID for this tab
        tabId = UUID.randomUUID().toString(),
        isSelected = false,
        pageLoadObserver = null
    )

    /**
     * Constructor for creating a new Tab for Custom Tabs
     *
     * @param isPrivate true if this is an "Incognito tab" / true private browsing session
     * @param isCustomTab - whether this tab is Custom Tabs or not
     */
    constructor(isPrivate: Boolean, isCustomTab: Boolean) : this(
        // Generate a new unique ID for this tab
        tabId = UUID.randomUUID().toString(),
        isSelected = false,
        pageLoadObserver = null
    ) {
        // This constructor is the only place `customTab` can become true.
        this.customTab = isCustomTab
    }

    /**
     * Constructor for creating a Tab during state restoration
     *
     * @param id the unique identifier for this tab
     * @param url the URL to load in this tab
     * @param title the title of the web page
     * @param isSelected whether this tab is currently selected
     * @param isPrivate true if this is an "Incognito tab" / true private browsing session
     * @param history the saved state of the web view
     */
    constructor(
        id: String,
        url: String,
        title: String,
        isSelected: Boolean,
        isPrivate: Boolean,
        history: ByteArray
    ) : this(tabId = id, isSelected = isSelected, pageLoadObserver = null) {
        // Uses the same keys that `releaseWebView_stateSave` writes, so a restored tab and a
        // released tab go through the same restore path in `initializeWebView`.
        val bundle = Bundle().apply {
            putString(
                urlKey,
                url
            )
            putString(
                titleKey,
                title
            )
            putByteArray(
                stateKey,
                history
            )
        }
        this.savedState = bundle
    }


    // Private methods
    private fun loadUrlInWebView(url: String) {
        Logger.info(
            tag,
            "Loading URL in Web view"
        )

        // Conditionally handle the URL.
        val targetUrl: String = when {
            Uri.parse(url).scheme == "wickrent" || Uri.parse(url).scheme == "slack" -> {
                // Do nothing for wickrent or slack scheme URLs.
                url
            }

            URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) -> {
                // Keep HTTP/HTTPS URLs.
                url
            }

            else -> {
                // Prepend "https://" to any other URL type.
                "https://$url"
            }
        }

        // The non-null assertion throws if no WebView was created beforehand.
        webView!!.loadUrl(targetUrl)
    }

    private fun notifyUrlChanged(url: String) {
        observers.forEach { it.onUrlChanged(this, url) }
    }

    private fun notifyPageStarted(
        url: String,
        favicon: Bitmap?
    ) {
        secure = URLUtil.isHttpsUrl(url)
        // Observers always receive a blank 1x1 bitmap instead of the favicon
        observers.forEach {
            // A fresh 1x1 bitmap is allocated for each observer on every page start.
            it.onPageStarted(
                this,
                url,
                Bitmap.createBitmap(
                    1,
                    1,
                    Bitmap.Config.ARGB_8888
                )
            )
        }
    }

    private fun notifyProgressChanged(progress: Int) {
        observers.forEach { it.onProgressChanged(this, progress) }
    }

    private fun notifySslError(
        url: String,
        error: SslError
    ) {
        // Compares domains so that an SSL error from another host leaves the flag alone. For
        // example, with a page on a.com and an error for cdn.b.com, `secure` stays true. Observers
        // are told in either case.
        val currentDomain = UrlUtils.getDomain(url)
        val newDomain = UrlUtils.getDomain(error.url)
        if (currentDomain == newDomain) {
            secure = false
        }
        observers.forEach {
            it.onSslError(
                this,
                url,
                error
            )
        }
    }

    private fun notifyTitleChanged(
        url: String,
        title: String
    ) {
        observers.forEach {
            it.onTitleChanged(
                this,
                url,
                title
            )
        }
    }

    private fun setNavigationMethod(method: NavigationMethod?) {
        navigationMethod = method ?: NavigationMethod.OTHER
    }

    /**
     * Each call returns a new bridge instance. Null URLs and titles become empty strings before
     * reaching the notify methods, and navigation requests are routed to `updateHistory`.
     */
    private fun createPageLoadObserver(): PageLoadObserver =
        object : PageLoadObserver() {
            override suspend fun onNavigationRequest(
                url: String,
                isMainRequest: Boolean
            ) {
                updateHistory(
                    url,
                    isMainRequest
                )
            }

            override fun onPageFinished(url: String?) {
                notifyUrlChanged(url ?: "")
            }

            override fun onPageStarted(
                url: String?,
                favicon: Bitmap?
            ) {
                notifyPageStarted(
                    url ?: "",
                    favicon
                )
            }

            override fun onProgressChanged(progress: Int) {
                notifyProgressChanged(progress)
            }

            override fun onReceivedSslError(
                url: String,
                error: SslError
            ) {
                notifySslError(
                    url,
                    error
                )
            }

            override fun onPageTitleChanged(
                url: String?,
                title: String?
            ) {
                notifyTitleChanged(
                    url ?: "",
                    title ?: ""
                )
            }
        }

    /**
     * Needs `initialize` to have run. Otherwise it only logs, `startPage` stays null and
     * `getStartPage` returns null. Once built, the page is reused until `releaseWebView` clears
     * it.
     */
    private fun createStartPageIfNeeded() {
        if (startPage == null) {
            val currentContext = context
            if (currentContext != null && isInitialized) {
                startPage = NativeStartPage(
                    currentContext,
                    historyRepository,
                    legacyBookmarksRepository,
                    activeBookmarksRepository,
                    entriesRepository,
                    catalogRepository,
                )
            } else {
                Log.e(tag, "Attempted to create home page before tab was initialized")
            }
        }
    }

    /**
     * Unlike `createWebViewIfNeeded`, this replaces any existing WebView on every call. It uses a
     * native-auth client with a new session manager. `webViewCreated` is not reset here, so
     * `savedState` is not restored into the replacement.
     */
    private suspend fun createAeaAuthWebViewIfNeeded() {
        val pageLoadObserver = createPageLoadObserver()
        val userAgent = fetchUserAgent()
        val sessionManager = CurrentAeaAuthSessionManager()
        webViewClient =
            NativeAuthForesWebViewClient(
                pageLoadObserver,
                userAgent,
                foresWebRequestGuardian,
                protocolHelper,
                sessionManager
            )
        Logger.info(
            tag,
            "Creating new AEA Auth WebView"
        )
        // Destroys the old view before `initializeWebView` overwrites the reference to it.
        webView?.destroy()
        initializeWebView()
    }


    /**
     * Does nothing while a view exists, so the current client, including an auth client, is kept.
     */
    private suspend fun createWebViewIfNeeded() {
        if (webView == null) {
            val pageLoadObserver = createPageLoadObserver()
            val userAgent = fetchUserAgent()

            webViewClient =
                ForesWebViewClient(
                    pageLoadObserver,
                    userAgent,
                    foresWebRequestGuardian
                )
            Logger.info(
                tag,
                "Creating new WebView"
            )
            initializeWebView()
        }
    }

    /**
     * The two checks below only log; they do not stop creation.
     */
    private suspend fun initializeWebView() {
        if (!isInitialized) {
            Logger.error(
                tag,
                "Attempted to create tab:$tabId before being initialized"
            )
        }

        if (context !is Activity) {
            Logger.error(
                tag,
                "Context was not an Activity - some WebView features may not work as expected"
            )
        }

        // Inflated with no parent; the caller attaches the view wherever it is shown.
        webView =
            LayoutInflater.from(context).inflate(R.layout.fores_webview, null) as ForesWebView
        val currentWebView = requireNotNull(webView)
        val pageLoadObserver = createPageLoadObserver()

        CookieManager.getInstance().setAcceptThirdPartyCookies(currentWebView, true)
        currentWebView.apply {
            setWebChromeClient(ForesWebChromeClient(this@Tab.context!!, this@Tab, pageLoadObserver))
            setWebViewClient(this@Tab.webViewClient!!)
            // State is restored only on the first creation after construction or release. If
            // `restoreState` returns null, the saved URL is loaded instead, or an empty string
            // when there is none.
            if (!webViewCreated.get()) {
                savedState?.let { state ->
                    if (restoreState(state) == null) {
                        loadUrl(state.getString(urlKey) ?: "")
                    }
                }
            }
        }
        // Set after the restore, so later `currentUrl` and `title` reads use the live view.
        webViewCreated.set(true)
        // The view's own user-agent setting is replaced by this fixed string, separate from the
        // value `fetchUserAgent` gave the client.
        webView?.settings?.userAgentString =
            "Mozilla/5.0 (Linux; Android AEADevice; AEADevice Build/AEA; wv) AppleWebKit/537.36 (KHTML, like Gecko); AEAMobile; Android;"
        // Exposes `jsAuthHelper` to page scripts under this name. `jsAuthHelper` is lateinit, so
        // this throws if `initialize` never ran.
        webView?.addJavascriptInterface(jsAuthHelper, "AeaAndroidAuth");
        observers.forEach { it.onStateChanged(this) }
        // Routes find results to `onFindResultReceived`.
        webView!!.setFindListener(this)
    }

    /**
     * State must be read before `destroy`. `webView` is nulled even when no view existed, and
     * `savedState` is kept as is in that case.
     */
    private fun releaseWebView_stateSave() {
        webView?.let { view ->
            savedState = Bundle().apply {
                view.saveState(this)
                putString(
                    urlKey,
                    view.url
                )
                putString(
                    titleKey,
                    view.title
                )
            }
            view.destroy()
        }
        webView = null
    }

    /**
     * Reports the pending navigation method, then resets it, so subsequent requests report OTHER
     * until it is set again.
     */
    private suspend fun updateHistory(
        url: String,
        isMainRequest: Boolean
    ) {
        observers.forEach {
            it.onHistoryUpdated(
                this,
                url,
                isMainRequest,
                navigationMethod.name
            )
        }
        setNavigationMethod(null)
    }

    /**
     * Appends a suffix to the system default, so a default of "X" becomes "X
     * AEAMobile/1.0.android". Any exception, including one from a null context, falls back to the
     * fixed string.
     */
    private suspend fun fetchUserAgent(): String {
        val defaultUserAgent =
            "Mozilla/5.0 (Linux; Android AEADevice; AEADevice Build/AEA; wv) AppleWebKit/537.36 (KHTML, like Gecko); AEAMobile; Android;"
        return try {
            val ua = WebSettings.getDefaultUserAgent(context!!)
            return "$ua AEAMobile/1.0.android"
        } catch (e: Exception) {
            Logger.warning(
                tag,
                "Fetching default user agent failed, returning default AEA user agent",
                true
            )
            defaultUserAgent
        }
    }

    // Public methods
    val currentUrl: String get() {
        // Before the WebView exists, the URL is read from `savedState`. A blank URL maps to
        // "aea:home", so a new tab with no saved state reports "aea:home". A null URL from a live
        // view returns "".
        var currentUrl: String? = if (!webViewCreated.get()) {
            savedState?.getString(urlKey) ?: ""
        } else {
            webView!!.url
        }
        if (currentUrl != null && currentUrl.isBlank()) {
            currentUrl = "aea:home"
        }
        return currentUrl ?: ""
    }

    /**
     * Creates the WebView on first access, which requires `initialize` to have run.
     */
    suspend fun getWebView(): ForesWebView? {
        createWebViewIfNeeded()
        return webView
    }


    /**
     * Does nothing when there is no back history; `canGoBack` also creates the view.
     */
    suspend fun goBack() {
        createWebViewIfNeeded()
        if (canGoBack()) {
            webView!!.goBack()
        }
    }

    suspend fun goForward() {
        createWebViewIfNeeded()
        if (canGoForward()) {
            webView!!.goForward()
        }
    }

    /**
     * Must be called before any method that creates the WebView or start page, because the
     * lateinit fields throw if read earlier. Calling it again replaces every dependency and the JS
     * helper.
     */
    suspend fun initialize(
        context: Context,
        browserAuthHelper: BrowserAuthHelper,
        historyRepository: HistoryRepository,
        legacyBookmarksRepository: LegacyBookmarksRepository,
        activeBookmarksRepository: ActiveBookmarksRepository,
        entriesRepository: EntriesRepository,
        catalogRepository: CatalogRepository,

        preferencesHelper: PreferencesHelper,
        foresWebRequestGuardian: ForesWebRequestGuardian,
        protocolHelper: ProtocolHelper
    ) {
        this.context = context
        // The helper is given this tab as well as the context and biometric helper.
        jsAuthHelper = JsAuthHelperImpl(context, this, browserAuthHelper)
        this.historyRepository = historyRepository
        this.legacyBookmarksRepository = legacyBookmarksRepository
        this.activeBookmarksRepository = activeBookmarksRepository
        this.entriesRepository = entriesRepository
        this.catalogRepository = catalogRepository
        this.preferencesHelper = preferencesHelper
        this.foresWebRequestGuardian = foresWebRequestGuardian
        this.protocolHelper = protocolHelper
    }

    val isCustomTab: Boolean
        get() = customTab

    /**
     * Always false, whatever the constructors received.
     */
    val isPrivate: Boolean
        get() = false

    /**
     * Derived only from the context, so `destroy` makes it false again.
     */
    val isInitialized: Boolean get() = (context != null)

    val isSecure: Boolean get() = secure

    var isSelected: Boolean
        get() = selected.get()
        set(isSelected) = selected.set(isSelected)

    /**
     * Always builds a new auth WebView before loading.
     */
    suspend fun loadAeaAuthUrl(url: String) {
        createAeaAuthWebViewIfNeeded()
        loadUrlInWebView(url)
    }

    /**
     * "aea:home" bypasses the https prefixing. Data URLs are dropped silently, although the
     * WebView is still created.
     */
    suspend fun loadUrl(url: String) {
        createWebViewIfNeeded()

        if ("aea:home" == url) {
            webView!!.loadUrl(url)
            return
        }

        if (URLUtil.isDataUrl(url)) {
            // Data URLs are ignored
            return
        }

        loadUrlInWebView(url)
    }

    suspend fun loadDefaultPage() {
        loadUrl("aea:home")
    }

    /**
     * Requires an existing WebView; true searches forward.
     */
    suspend fun findNext() {
        webView!!.findNext(true)
    }

    /**
     * `pauseTimers` pauses JavaScript timers for all WebViews in the process, not just this one;
     * `resume` undoes it.
     */
    fun pauseWebView() {
        webView?.apply {
            pauseTimers()
            onPause()
        }
    }

    suspend fun findPrevious() {
        webView!!.findNext(false)
    }

    /**
     * `addIfAbsent` keeps each observer registered once, so it receives each event once.
     */
    fun addObserver(observer: TabObserver) {
        observers.addIfAbsent(observer)
    }

    suspend fun reload() {
        createWebViewIfNeeded()
        webView!!.reload()
    }

    /**
     * Recreates a released view from `savedState` before resuming it.
     */
    suspend fun resume() {
        createWebViewIfNeeded()
        webView?.apply {
            onResume()
            resumeTimers()
        }
    }

    /**
     * A null query is ignored. Results arrive asynchronously in `onFindResultReceived`.
     */
    suspend fun findAll(query: String?) {
        if (query == null) return
        webView!!.findAllAsync(query)
    }

    /**
     * The flag is cleared first so the getters fall back to `savedState`. The start page is
     * dropped and rebuilt lazily.
     */
    fun releaseWebView() {
        webViewCreated.set(false)
        releaseWebView_stateSave()
        startPage = null
    }

    fun stopLoading() {
        webView?.stopLoading()
    }

    /**
     * Identity is the tab ID alone, so a tab restored with the same ID equals the original.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tab) return false

        return tabId == other.tabId
    }

    override fun hashCode(): Int {
        return tabId.hashCode()
    }

    /**
     * Creates the WebView if needed, so asking can trigger restoration.
     */
    suspend fun canGoBack(): Boolean {
        createWebViewIfNeeded()
        return webView!!.canGoBack()
    }

    suspend fun canGoForward(): Boolean {
        createWebViewIfNeeded()
        return webView!!.canGoForward()
    }

    suspend fun clearMatches() {
        webView!!.clearMatches()
    }

    /**
     * Only the final count is posted. The 0-based ordinal is shifted to 1-based; for example, 5
     * matches with the second active posts "5" and "2". Nothing is posted once the context is
     * null.
     */
    override fun onFindResultReceived(
        activeMatchOrdinal: Int,
        numberOfMatches: Int,
        isDoneCounting: Boolean
    ) {
        Logger.info(
            tag,
            "In onFindResultReceived isDoneCounting $isDoneCounting, activeMatchOrdinal $activeMatchOrdinal, numberOfMatches $numberOfMatches"
        )
        if (isDoneCounting) {
            var occurrences: HashMap<String, String>
            occurrences = HashMap()
            occurrences["numberOfMatches"] = numberOfMatches.toString()
            occurrences["activeMatchOrdinal"] = (activeMatchOrdinal + 1).toString()
            context?.let { SearchEventHandler(it) }?.post("OCCURRENCES", occurrences)
        }
    }

    fun removeObserver(observer: TabObserver) {
        observers.remove(observer)
    }

    /**
     * Afterwards `isInitialized` is false, and `initialize` must run again before the tab can
     * create a WebView.
     */
    fun destroy() {
        releaseWebView()
        context = null
    }

    /**
     * Reports 100 when no WebView exists.
     */
    val progress: Int get() {
        return webView?.progress ?: 100
    }

    /**
     * May return null when the tab is not initialized.
     */
    fun getStartPage(): NativeStartPage? {
        createStartPageIfNeeded()
        return startPage
    }

    val id: String get() = tabId

    /**
     * A blank title falls back to `currentUrl`. For example, a new tab with nothing loaded reports
     * "aea:home" as its title.
     */
    val title: String get() {
        var title: String = if (!webViewCreated.get()) {
            savedState?.getString(titleKey) ?: ""
        } else {
            webView?.title ?: ""
        }
        if (title.isBlank()) {
            title = currentUrl
        }
        return title
    }

    companion object {
        /**
         * These keys are shared by the restoration constructor, `releaseWebView_stateSave` and the
         * reads in `initializeWebView`, `currentUrl` and `title`.
         */
        private const val urlKey = "url"
        private const val titleKey = "title"
        private const val stateKey = "WEBVIEW_CHROMIUM_STATE"
    }
}

package com.amazon.enterprise.access.android.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment
import com.amazon.enterprise.access.android.browser.ui.browser.SettingsInteractor
import com.amazon.enterprise.access.android.browser.ui.history.HistoryAdapter
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SuggestionItem
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.browser.utils.SystemUtils
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.data.dataprovider.AppConfigResponse
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserActivity
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.util.Date

/** The browser screen as the container hosts it: a BrowserFragment with its own Dagger graph. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserScreenTest.FindingWebView::class])
class BrowserScreenTest {

    /** Robolectric's WebView, also keeping the find-in-page calls the page receives. */
    @Implements(WebView::class)
    class FindingWebView : ShadowWebView() {
        val finds = mutableListOf<String>()

        @Implementation
        protected fun findAllAsync(find: String) { finds.add("search:$find") }

        @Implementation
        protected fun findNext(forward: Boolean) { finds.add(if (forward) "next" else "previous") }
    }

    /** The app service's answers: the bundled allowed domains, two top services. */
    class Services : DataProvider {
        override suspend fun getServiceCatalog() = throw UnsupportedOperationException()
        override suspend fun getTopServices() = throw UnsupportedOperationException()
        override suspend fun getAppConfigDomains() = AppConfigResponse(emptyMap())
    }

    class Host : AppCompatActivity(), SettingsInteractor {
        lateinit var browser: BrowserFragment

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.amazon.enterprise.access.android.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
            browser = BrowserFragment().apply {
                setBrowserAuthHelper(object : BrowserAuthHelper {
                    override suspend fun authenticateViaBrowser() = "signed-claim"
                })
                setKeyProvider(object : KeyProvider {
                    override suspend fun getCryptoKey() = KEY
                })
                setDataProvider(Services())
            }
            @Suppress("DEPRECATION")
            fragmentManager.beginTransaction().add(CONTAINER, browser, "BrowserFragment").commitNow()
        }

        override fun update(value: String) {}
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SharedModuleDIWrapper.initialize(app)
        LogsWriter.createLogDirectory()
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun open(): ActivityController<Host> {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        idleUntil("the first tab") { controller.get().browser.tabManager.currentTab != null }
        return controller
    }

    private val Host.tabs get() = browser.tabManager
    private fun Host.webView(): WebView = runBlocking { tabs.currentTab!!.getWebView()!! }
    private fun Host.lastLoaded() = shadowOf(webView()).lastLoadedUrl

    private fun received(vararg actions: String): MutableList<Intent> {
        val intents = mutableListOf<Intent>()
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { intents.add(intent) }
        }, filter)
        return intents
    }

    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun anAllowedHostLoadsInTheCurrentTabAndABlockedHostIsSentOut() {
        val host = open().get()
        val tab = host.tabs.currentTab!!
        assertEquals("aea:home", host.lastLoaded())

        IntentBuilder.loadUrl("https://wiki.corp.example/start", host)
        idleUntil("the page") { host.lastLoaded() == "https://wiki.corp.example/start" }
        assertEquals(tab, host.tabs.currentTab)
        assertEquals(1, host.tabs.tabCount())

        val sentOut = received("LOAD_URL_EXTERNAL")
        val client = shadowOf(host.webView()).webViewClient
        assertEquals(null, client.shouldInterceptRequest(host.webView(), mainFrame("https://wiki.corp.example/page")))
        val blocked = client.shouldInterceptRequest(host.webView(), mainFrame("https://portal.example/login"))!!
        assertEquals(403, blocked.statusCode)
        idleUntil("the external load") { sentOut.isNotEmpty() }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val info = sentOut.single().extras!!.get("additionalInfo") as HashMap<String, String>
        assertEquals("https://portal.example/login", info["url"])
        // No app here opens it: the user is told so.
        idleUntil("the message") { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null }
        val message = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            .findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.supported_app_not_found_message), message.text.toString())
    }

    @Test
    fun tabsAreOpenedSwitchedClosedAndRestoredAfterRecreation() {
        val first = open()
        val host = first.get()
        val home = host.tabs.currentTab!!
        runBlocking { host.tabs.createNewForegroundTab(host, "https://wiki.corp.example/a", false) }
        runBlocking { host.tabs.createNewForegroundTab(host, "https://tickets.internal.example/b", false) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, host.tabs.tabCount())
        assertEquals("https://tickets.internal.example/b", host.lastLoaded())

        runBlocking { host.tabs.requestToShowTabAt(1, false) }
        assertEquals("https://wiki.corp.example/a", host.tabs.currentTab!!.currentUrl)
        assertEquals(listOf(false, true, false), host.tabs.tabList().map { it.isSelected })

        runBlocking { host.tabs.closeTabAt(0, false) }
        assertEquals(listOf("https://wiki.corp.example/a", "https://tickets.internal.example/b"),
            host.tabs.tabList().map { it.currentUrl })
        assertTrue(home !in host.tabs.tabList())
        first.pause().stop().destroy()

        // A new screen restores the tabs that were open, the selected one shown again.
        val again = open().get()
        assertEquals(listOf("https://wiki.corp.example/a", "https://tickets.internal.example/b"),
            again.tabs.tabList().map { it.currentUrl })
        assertEquals("https://wiki.corp.example/a", again.tabs.currentTab!!.currentUrl)
    }

    @Test
    fun theOmniboxSuggestsBookmarksMatchingTheTypedText() {
        val host = open().get()
        runBlocking {
            ActiveBookmarksRepository(host.browser.browserDatabaseHelper)
                .addOrUpdateBookmark(Bookmark("https://wiki.corp.example/team", "Team wiki", "2024-01-02T10:00:00"), null)
            host.browser.omniboxPresenter.bootstrapAutocomplete()
        }
        val suggestions = host.findViewById<ListView>(R.id.search_suggestions)
        host.findViewById<View>(R.id.url_bar).requestFocus()
        host.browser.omniboxPresenter.onAutocompleteTextUpdate("wiki")
        idleUntil("a bookmark suggestion") { texts(suggestions) == listOf("wiki.corp.example/team") }

        host.browser.omniboxPresenter.onAutocompleteTextUpdate("tickets")
        idleUntil("no suggestion") { texts(suggestions).isEmpty() }
    }

    private fun texts(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as SuggestionItem).suggestionUrl }

    @Test
    fun theHomePageShowsServicesBookmarksAndHistoryTabs() {
        val host = open().get()
        assertEquals("aea:home", host.tabs.currentTab!!.currentUrl)
        idleUntil("the start page") { host.findViewById<View>(R.id.start_page_chooser_top_nav) != null }
        val tabs = host.findViewById<com.google.android.material.tabs.TabLayout>(R.id.start_page_chooser_top_nav)
        assertEquals(
            listOf(R.string.popular_services_tab, R.string.favorites_tab, R.string.history_tab).map { app.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.contentDescription.toString() }
        )
        assertNotNull(host.findViewById(R.id.top_services_list))
        assertNotNull(host.findViewById(R.id.bookmarks_list))
    }

    @Test
    fun historyIsGroupedByDay() = runBlocking {
        val now = Date()
        val day = 24 * 60 * 60 * 1000L
        val adapter = HistoryAdapter(app)
        adapter.addEntries(listOf(
            HistoryEntry("1", "https://a.corp.example", "A", SystemUtils.formatTimestamp(now)),
            HistoryEntry("2", "https://b.corp.example", "B", SystemUtils.formatTimestamp(Date(now.time - day))),
            HistoryEntry("3", "https://c.corp.example", "C", SystemUtils.formatTimestamp(Date(now.time - 40 * day))),
            HistoryEntry("4", "https://d.corp.example", "D", SystemUtils.formatTimestamp(now)),
        ))
        assertEquals(3, adapter.groupCount)
        assertEquals(app.getString(R.string.today), adapter.getGroup(0))
        assertEquals(app.getString(R.string.yesterday), adapter.getGroup(1))
        assertNotEquals(app.getString(R.string.yesterday), adapter.getGroup(2))
        assertEquals(listOf("A", "D"), (0 until adapter.getChildrenCount(0)).map { (adapter.getChild(0, it) as HistoryEntry).title })
        adapter.clearEntries()
        assertEquals(0, adapter.groupCount)
    }

    @Test
    fun findInPageIsForwardedToTheCurrentTab() {
        val host = open().get()
        IntentBuilder.loadUrl("https://wiki.corp.example/start", host)
        idleUntil("the page") { host.lastLoaded() == "https://wiki.corp.example/start" }
        val events = SearchEventHandler(host)
        events.post("SEARCH", hashMapOf("search" to "deploy"))
        events.post("NEXT")
        events.post("PREVIOUS")
        val finds = (shadowOf(host.webView()) as FindingWebView).finds
        idleUntil("the finds") { finds.size == 3 }
        assertEquals(listOf("search:deploy", "next", "previous"), finds)
    }

    @Test
    fun aDownloadedPdfIsHandedToThePdfViewer() {
        val host = open().get()
        val pdf = android.util.Base64.encodeToString("%PDF-1.4\n%%EOF".toByteArray(), android.util.Base64.NO_WRAP)
        shadowOf(host.webView()).downloadListener
            .onDownloadStart("data:application/pdf;base64,$pdf", "", "attachment; filename=a.pdf", "application/pdf", 0)
        idleUntil("the viewer") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(PdfViewerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPageFileChooserRequestReachesTheFileChooser() {
        val host = open().get()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        val accepted = shadowOf(host.webView()).webChromeClient
            .onShowFileChooser(host.webView(), ValueCallback<Array<Uri>> {}, params)
        assertTrue(accepted)
        idleUntil("the chooser") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(FileChooserActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    companion object {
        const val CONTAINER = 0x7001
        val KEY: String = android.util.Base64.encodeToString(ByteArray(32) { it.toByte() }, android.util.Base64.NO_WRAP)
    }
}

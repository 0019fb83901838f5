/*
 * Drives the whole browser screen under Robolectric. ContainerActivity is launched on a device
 * registered against a local StandInServer. Tests then act on its tab manager, views, WebView
 * clients and local broadcasts. setUp starts the server, points the server.host system property at
 * it and registers the device; tearDown puts the old property value back and stops the server.
 * Page loads, list fetches and dialogs arrive asynchronously, so most checks go through idleUntil,
 * which advances the main looper in short steps until its condition holds. The FindingWebView
 * shadow records find-in-page calls so the search test can read them back.
 */
package com.amazon.enterprise.access.android.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment
import com.amazon.enterprise.access.android.browser.ui.history.HistoryAdapter
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SuggestionItem
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.browser.utils.SystemUtils
import com.amazon.enterprise.access.android.createDeclaredProviders
import com.amazon.enterprise.access.android.registerWithStandInCms
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserActivity
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerActivity
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/** A page's main-frame request for [url], as the WebView hands it to its client. */
fun mainFrame(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    // Answers as a top-level GET that is not a redirect, has a user gesture and has no headers, so
    // each interception check sees a plain page navigation.
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/**
 * The browser as the launch opens it: ContainerActivity on a registered device, with the app's graph and the stand-in
 * server's data (allowed domains, top services).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserScreenTest.FindingWebView::class])
class BrowserScreenTest {

    /** Robolectric's WebView, also keeping the find-in-page calls the page receives. */
    @Implements(WebView::class)
    class FindingWebView : ShadowWebView() {
        /**
         * Filled in call order. The find test compares the whole list, and each recorded call adds
         * exactly one entry.
         */
        val finds = mutableListOf<String>()

        /**
         * Takes the place of WebView.findAllAsync: it records the query with a "search:" prefix
         * and does not search.
         */
        @Implementation
        protected fun findAllAsync(find: String) { finds.add("search:$find") }

        /**
         * Records findNext as "next" or "previous", depending on the direction flag.
         */
        @Implementation
        protected fun findNext(forward: Boolean) { finds.add(if (forward) "next" else "previous") }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * The property's value before the test, restored in tearDown, since setUp overwrites it with
     * the server's url.
     */
    private val hostSetting = System.getProperty("server.host")

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        createDeclaredProviders(app)
        server = StandInServer.start(0)
        // Set after the server has started, because the server's url is the value the property
        // takes.
        System.setProperty("server.host", server.url())
        val shared = SharedModuleDIWrapper.getComponent()
        // The suspend registration is run to completion here, so every test begins on a registered
        // device.
        runBlocking { registerWithStandInCms(server, shared.preferencesHelper, shared.keyStoreHelper) }
    }

    @After
    fun tearDown() {
        System.setProperty("server.host", hostSetting)
        server.stop()
    }

    /**
     * Checks the condition repeatedly. Between checks it moves the main looper's clock on by 20 ms
     * and sleeps 10 ms of real time, so background threads also make progress. After 30 seconds of
     * wall time it fails with the given description.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The container as the launch starts it, once its first tab's page is attached. */
    private fun open(): ActivityController<ContainerActivity> {
        // setup() takes the activity through create, start and resume before any wait begins.
        val controller = Robolectric.buildActivity(ContainerActivity::class.java, Intent(app, ContainerActivity::class.java)).setup()
        // The first tab counts as ready once its WebView has a download listener, which later
        // tests reach through the shadow. While there is no current tab, the let yields null and
        // the wait goes on.
        idleUntil("the first tab") { controller.get().tabs.currentTab?.let { shadowOf(controller.get().webView()).downloadListener } != null }
        return controller
    }

    /** The next screen of [screen] that the app started (the unlock screen may come first). */
    private fun started(screen: Class<*>): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }

    /**
     * Found by its tag on the platform fragment manager, hence the deprecation suppression; the
     * cast throws if no such fragment is attached.
     */
    @Suppress("DEPRECATION")
    private val ContainerActivity.browser get() = fragmentManager.findFragmentByTag("BrowserFragment") as BrowserFragment
    private val ContainerActivity.tabs get() = browser.tabManager
    /**
     * runBlocking because getWebView suspends; both !! assert that a current tab with a WebView
     * exists.
     */
    private fun ContainerActivity.webView(): WebView = runBlocking { tabs.currentTab!!.getWebView()!! }
    /**
     * The url most recently passed to the current tab's WebView loadUrl, as Robolectric's shadow
     * records it.
     */
    private fun ContainerActivity.lastLoaded() = shadowOf(webView()).lastLoadedUrl

    /** The tab chooser's items on screen, by the title they show. */
    private fun ContainerActivity.chooserItems(): Map<String, View> {
        // Keeps only children the adapter still places, because views RecyclerView is removing
        // report NO_POSITION and would show a closed tab. Items are keyed by header text, which
        // the tabs test looks up by url. Two items with the same header would collapse into one
        // entry.
        val list = findViewById<RecyclerView>(R.id.recycler_view_normal)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
            .associateBy { it.findViewById<TextView>(R.id.tab_chooser_tab_item_header_text).text.toString() }
    }

    /**
     * Returns the live list the new receiver fills, so it must be called before the action that
     * broadcasts; only later broadcasts are caught.
     */
    private fun received(vararg actions: String): MutableList<Intent> {
        val intents = mutableListOf<Intent>()
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { intents.add(intent) }
        }, filter)
        return intents
    }

    @Test
    fun anAllowedHostLoadsInTheCurrentTabAndABlockedHostIsSentOut() {
        val host = open().get()
        val tab = host.tabs.currentTab!!
        // A freshly opened screen's first tab has loaded the home page.
        assertEquals("aea:home", host.lastLoaded())

        // The checks that follow expect this load in the existing tab, leaving the tab count at 1.
        IntentBuilder.loadUrl("https://wiki.corp.example/start", host)
        idleUntil("the page") { host.lastLoaded() == "https://wiki.corp.example/start" }
        assertEquals(tab, host.tabs.currentTab)
        assertEquals(1, host.tabs.tabCount())

        // once the app service's list replaces the bundled one, a host it leaves out is blocked and sent out
        val sentOut = received("LOAD_URL_EXTERNAL")
        // The WebView client's interception is called directly with a main-frame request; no real
        // page load takes place.
        val client = shadowOf(host.webView()).webViewClient
        var blocked: WebResourceResponse? = null
        // Asked again until the answer is non-null, because the fetched list arrives
        // asynchronously. A null answer means the request is let through.
        idleUntil("the app service's list") {
            blocked = client.shouldInterceptRequest(host.webView(), mainFrame("https://payroll.corp.example/"))
            blocked != null
        }
        // A blocked main-frame request is answered with a 403 response instead of null.
        assertEquals(403, blocked!!.statusCode)
        // An allowed host still gets null, so the WebView loads it as usual.
        assertEquals(null, client.shouldInterceptRequest(host.webView(), mainFrame("https://wiki.corp.example/handbook")))
        idleUntil("the external load") { sentOut.isNotEmpty() }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val info = sentOut.single().extras!!.get("additionalInfo") as HashMap<String, String>
        assertEquals("https://payroll.corp.example/", info["url"])
        // No app here opens it: the user is told so.
        val text = app.getString(R.string.supported_app_not_found_message)
        // Searches every dialog shown so far for a message view holding exactly that string.
        idleUntil("the message") {
            ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == text }
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone on which the chooser shows three tabs at once
    fun tabsAreOpenedSwitchedClosedAndRestoredAfterRecreation() {
        // The controller is kept so this screen can be recreated and destroyed later.
        val first = open()
        val host = first.get()
        val home = host.tabs.currentTab!!
        // the bottom bar's tabs button opens the tab chooser, and the chooser's own tabs button closes it
        val chooser = host.findViewById<View>(R.id.tab_chooser)
        // The same button id exists in the bottom bar and in the chooser's own bar, so each lookup
        // starts from its parent bar.
        host.findViewById<View>(R.id.bottom_nav).findViewById<View>(R.id.bottom_nav_tab_chooser).performClick()
        idleUntil("the tab chooser") { chooser.visibility == View.VISIBLE }
        host.findViewById<View>(R.id.tab_chooser_bottom_nav).findViewById<View>(R.id.bottom_nav_tab_chooser).performClick()
        idleUntil("the tab chooser closed") { chooser.visibility != View.VISIBLE }
        // Each tab opens in the foreground, so after both calls the tickets tab is the one shown.
        runBlocking { host.tabs.createNewForegroundTab(host, "https://wiki.corp.example/a", false) }
        runBlocking { host.tabs.createNewForegroundTab(host, "https://tickets.internal.example/b", false) }
        // Runs pending main-thread work so the count and last load are settled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, host.tabs.tabCount())
        assertEquals("https://tickets.internal.example/b", host.lastLoaded())

        // Index 1 is the wiki tab, the first one added. The selection flags then show only the
        // middle of the three tabs selected.
        runBlocking { host.tabs.requestToShowTabAt(1, false) }
        assertEquals("https://wiki.corp.example/a", host.tabs.currentTab!!.currentUrl)
        assertEquals(listOf(false, true, false), host.tabs.tabList().map { it.isSelected })

        // in the open chooser, each close button closes the tab it shows, the shown one too, and the chooser lists the one left
        host.findViewById<View>(R.id.bottom_nav).findViewById<View>(R.id.bottom_nav_tab_chooser).performClick()
        // Waits for all three items because the list is laid out asynchronously; the window size
        // above is what fits three at once.
        idleUntil("the chooser's three tabs") { host.chooserItems().size == 3 }
        // aea:home is the home tab's url and header. Closing it and then the selected wiki tab
        // leaves only the tickets tab.
        for (url in listOf("aea:home", "https://wiki.corp.example/a")) {
            host.chooserItems().getValue(url).findViewById<View>(R.id.tab_chooser_tab_item_close_button).performClick()
            // as a user does, the next close button is tapped once the chooser has let the closed tab go
            idleUntil("$url closed") { host.tabs.tabList().none { it.currentUrl == url } && url !in host.chooserItems() }
        }
        assertEquals(listOf("https://tickets.internal.example/b"), host.tabs.tabList().map { it.currentUrl })
        assertTrue(home !in host.tabs.tabList())
        idleUntil("the chooser's one tab") { host.chooserItems().keys == setOf("https://tickets.internal.example/b") }
        // closing the chooser with its own button shows the tab it selected in the page area
        host.findViewById<View>(R.id.tab_chooser_bottom_nav).findViewById<View>(R.id.bottom_nav_tab_chooser).performClick()
        // Waits because the current tab may still be unset right after the chooser closes.
        idleUntil("the selected tab shown") { host.tabs.currentTab != null }
        assertEquals("https://tickets.internal.example/b", host.tabs.currentTab!!.currentUrl)
        // The shown tab's WebView must sit directly in web_view_container.
        assertEquals(host.findViewById<View>(R.id.web_view_container), host.webView().parent)
        // Adds a mail tab, then selects index 0, the tickets tab. The state left behind is two
        // tabs with the first one selected.
        runBlocking { host.tabs.createNewForegroundTab(host, "https://mail.corp.example/c", false); host.tabs.requestToShowTabAt(0, false) }
        // turning the phone recreates the screen, which stays open
        first.recreate()
        // Recreation must not finish the activity.
        assertFalse(first.get().isFinishing)
        // The first screen is fully torn down before a second one opens, so the second can only
        // rely on what the first stored.
        first.pause().stop().destroy()

        // A new screen restores the tabs that were open, the selected one shown again.
        val again = open().get()
        assertEquals(listOf("https://tickets.internal.example/b", "https://mail.corp.example/c"), again.tabs.tabList().map { it.currentUrl })
        assertEquals("https://tickets.internal.example/b", again.tabs.currentTab!!.currentUrl)
    }

    @Test
    fun theOmniboxSuggestsDiscoverableServicesAndBookmarksMatchingTheTypedText() {
        val host = open().get()
        runBlocking {
            // The bookmark is written through the screen's own database helper before autocomplete
            // is bootstrapped.
            ActiveBookmarksRepository(host.browser.browserDatabaseHelper)
                .addOrUpdateBookmark(Bookmark("https://wiki.corp.example/team", "Team wiki", "2024-01-02T10:00:00"), null)
            host.browser.omniboxPresenter.bootstrapAutocomplete()
        }
        val suggestions = host.findViewById<ListView>(R.id.search_suggestions)
        // The url bar takes focus before any text arrives, as it would after a user's tap.
        host.findViewById<View>(R.id.url_bar).requestFocus()
        // Typed text goes to the presenter directly, not through the edit field.
        host.browser.omniboxPresenter.onAutocompleteTextUpdate("wiki")
        // the app service's catalog entry and the bookmark
        idleUntil("the suggestions") { texts(suggestions) == listOf("wiki.corp.example", "wiki.corp.example/team") }

        // a catalog entry that is not discoverable is not suggested
        host.browser.omniboxPresenter.onAutocompleteTextUpdate("payroll")
        idleUntil("no suggestion") { texts(suggestions).isEmpty() }

        // the soft keyboard's Go key loads the typed address
        val urlBar = host.findViewById<TextView>(R.id.url_bar)
        // The typed address is expected to load exactly as written.
        urlBar.text = "https://wiki.corp.example/team"
        urlBar.onEditorAction(EditorInfo.IME_ACTION_GO)
        idleUntil("the typed page") { host.lastLoaded() == "https://wiki.corp.example/team" }
    }

    /**
     * Reads the adapter's items, not child views, so suggestions count before the list lays them
     * out; a missing adapter reads as an empty list.
     */
    private fun texts(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as SuggestionItem).suggestionUrl }

    @Test
    fun theHomePageShowsTheTopServicesWithBookmarksAndHistoryTabs() {
        val host = open().get()
        assertEquals("aea:home", host.tabs.currentTab!!.currentUrl)
        // Waits because the start page's views may not exist yet when the first tab opens.
        idleUntil("the start page") { host.findViewById<View>(R.id.start_page_chooser_top_nav) != null }
        val tabs = host.findViewById<com.google.android.material.tabs.TabLayout>(R.id.start_page_chooser_top_nav)
        // Tab labels are compared through their content descriptions, in order: popular services,
        // favorites, history.
        assertEquals(
            listOf(R.string.popular_services_tab, R.string.favorites_tab, R.string.history_tab).map { app.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.contentDescription.toString() }
        )
        assertNotNull(host.findViewById(R.id.bookmarks_list))
        // the app service's top services, by rank
        val services = host.findViewById<RecyclerView>(R.id.top_services_list)
        // Reads the url text of each laid-out row, so only rows on screen are counted.
        fun shown() = (0 until services.childCount).map { services.getChildAt(it).findViewById<TextView>(R.id.service_entry_url).text.toString() }
        idleUntil("the top services") { shown().isNotEmpty() }
        // Order follows the server's ranking, and the third entry keeps its path.
        assertEquals(listOf("wiki.corp.example", "mail.corp.example", "tickets.corp.example/open"), shown())
    }

    @Test
    fun historyIsGroupedByDay() = runBlocking {
        val now = Date()
        // Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        val adapter = HistoryAdapter(app)
        // A and D share the current time, B is one day back and C forty days back, which makes
        // three groups.
        adapter.addEntries(listOf(
            HistoryEntry("1", "https://a.corp.example", "A", SystemUtils.formatTimestamp(now)),
            HistoryEntry("2", "https://b.corp.example", "B", SystemUtils.formatTimestamp(Date(now.time - day))),
            HistoryEntry("3", "https://c.corp.example", "C", SystemUtils.formatTimestamp(Date(now.time - 40 * day))),
            HistoryEntry("4", "https://d.corp.example", "D", SystemUtils.formatTimestamp(now)),
        ))
        assertEquals(3, adapter.groupCount)
        assertEquals(app.getString(R.string.today), adapter.getGroup(0))
        assertEquals(app.getString(R.string.yesterday), adapter.getGroup(1))
        // The forty-day group only has to differ from the yesterday label; its exact text is not
        // checked.
        assertNotEquals(app.getString(R.string.yesterday), adapter.getGroup(2))
        // Within today's group the entries keep the order they were added: A, then D.
        assertEquals(listOf("A", "D"), (0 until adapter.getChildrenCount(0)).map { (adapter.getChild(0, it) as HistoryEntry).title })
        adapter.clearEntries()
        // Clearing removes the groups as well as their entries.
        assertEquals(0, adapter.groupCount)
    }

    @Test
    fun findInPageIsForwardedToTheCurrentTab() {
        val host = open().get()
        IntentBuilder.loadUrl("https://wiki.corp.example/start", host)
        idleUntil("the page") { host.lastLoaded() == "https://wiki.corp.example/start" }
        // Events are posted by name, with an optional map of arguments, here the search text.
        val events = SearchEventHandler(host)
        events.post("SEARCH", hashMapOf("search" to "deploy"))
        events.post("NEXT")
        events.post("PREVIOUS")
        // The cast works because the class config installs FindingWebView as the WebView shadow.
        val finds = (shadowOf(host.webView()) as FindingWebView).finds
        idleUntil("the finds") { finds.size == 3 }
        assertEquals(listOf("search:deploy", "next", "previous"), finds)
    }

    @Test
    fun aDownloadedPdfIsHandedToThePdfViewer() {
        val host = open().get()
        // Drops any activities started so far, so started() only finds ones that follow the
        // download.
        shadowOf(app).clearNextStartedActivities()
        // A tiny PDF body carried inline as a base64 data url.
        val pdf = android.util.Base64.encodeToString("%PDF-1.4\n%%EOF".toByteArray(), android.util.Base64.NO_WRAP)
        // Calls the WebView's registered download listener directly, with an empty user agent and
        // length 0. The mime type and the attachment filename mark the download as a PDF.
        shadowOf(host.webView()).downloadListener
            .onDownloadStart("data:application/pdf;base64,$pdf", "", "attachment; filename=a.pdf", "application/pdf", 0)
        idleUntil("the viewer") { started(PdfViewerActivity::class.java) != null }
    }

    @Test
    fun aPageFileChooserRequestReachesTheFileChooser() {
        val host = open().get()
        shadowOf(app).clearNextStartedActivities()
        // Open-mode params that accept any type, with no capture, title or filename hint;
        // createIntent gives a plain GET_CONTENT intent.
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
        // True means the chrome client took the request and will answer the callback itself.
        assertTrue(accepted)
        idleUntil("the chooser") { started(FileChooserActivity::class.java) != null }
    }
}

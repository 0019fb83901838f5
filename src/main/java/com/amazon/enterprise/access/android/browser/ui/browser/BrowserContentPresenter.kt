package com.amazon.enterprise.access.android.browser.ui.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabObserver
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager
import com.amazon.enterprise.access.android.browser.ui.startpage.NativeStartPage
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Coordinator of UI elements that display within the [container].
 *
 * Ensures that the web view or the native start page display based on the page loaded in the
 * focused tab.
 */
class BrowserContentPresenter(
    context: Context,
    private val webViewPresenter: WebViewPresenter,
    private val container: BrowserContentContainer,
    private val tabManager: TabManager,
    private val thumbnailManager: TabThumbnailManager,
    private val navigationEventHandler: BrowserNavigationEventHandler,
) : TabObserver(),
    TabManager.TabManagerObserver {
    private val tag = BrowserContentPresenter::class.java.simpleName

    private var startPage: NativeStartPage? = null

    private val keyboardMonitor: SoftKeyboardVisibilityMonitor

    init {
        // Links the container back to this presenter so container resizes reach
        // onContainerLayoutChanged.
        container.setPresenter(this)

        // Only the tab focused at construction is observed here. Tabs focused later are picked up
        // in onTabShown.
        tabManager.currentTab?.addObserver(this)

        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboardMonitor = SoftKeyboardVisibilityMonitor(inputMethodManager)

        navigationEventHandler.register(
            "TAB_CHOOSER",
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (context != null && intent != null) {
                        val extras = intent.extras
                        if (extras == null) {
                            Logger.d(tag, "Intent was null.")
                            return
                        }
                        @Suppress("DEPRECATION", "UNCHECKED_CAST")
                        val additionalInfo = extras.get("additionalInfo") as HashMap<String, String>
                        val showTabChooser = additionalInfo["showTabChooser"]?.toBoolean()
                        setTabChooserVisible(showTabChooser!!)
                    }
                }
            },
        )
    }

    /**
     * Clears and reloads the start page, if there is one.
     */
    private fun refreshStartPage() {
        startPage?.let {
            it.onPause()
            it.onResume()
        }
    }

    /**
     * If a web site URL is loaded, the web view displays. If an application URL is loaded, the
     * native start page displays.
     */
    private fun updateVisibleContent(url: String) {
        if (UrlUtils.isApplicationUrl(url)) {
            // Page callbacks are not suspending, so showStartPage is launched on the main
            // dispatcher.
            GlobalScope.launch(Dispatchers.Main) { showStartPage() }
        } else {
            showWebContent()
        }
    }

    /**
     * Replaces the web view with the start page. If a start page is not yet present, it is taken
     * from the focused tab and added to the container.
     */
    suspend fun showStartPage() {
        val focusedTab = tabManager.currentTab
        // Nothing changes until the focused tab is initialized, so the web view stays visible
        // meanwhile.
        if (focusedTab != null && focusedTab.isInitialized) {
            webViewPresenter.hideWebView()
            // The start page view is added only once and then reused. removeStartPage clears it,
            // so the next tab supplies its own.
            if (startPage == null) {
                val page = focusedTab.getStartPage()
                startPage = page
                container.addView(page!!.getContentContainer())
            }
            // The start page is cleared and reloaded on every show, including the first.
            refreshStartPage()
        }
    }

    /**
     * Shows the web view and hides the start page.
     */
    fun showWebContent() {
        webViewPresenter.showWebView()
        startPage?.onPause()
    }

    override suspend fun onTabRemoved(
        tab: Tab,
        oldIndex: Int,
    ) = Unit

    suspend fun onTabCreated(tab: Tab) = Unit

    override suspend fun onTabShown(tab: Tab?) {
        tab?.addObserver(this)
        onSetTab(tab!!)
    }

    suspend fun onTabUpdated(tab: Tab) = Unit

    suspend fun onTabsRestored(tabs: List<Tab>) = Unit

    override suspend fun onTabHideRequested(tab: Tab) {
        // Dropping the start page on unfocus keeps one tab's page out of the next tab's view.
        removeStartPage()
        tab.removeObserver(this)
    }

    override suspend fun onTabAdded(
        tab: Tab,
        newIndex: Int,
    ) = Unit

    override fun onUrlChanged(
        tab: Tab,
        url: String,
    ) {
        // Events from background tabs are ignored so they never swap the visible content.
        if (tab != tabManager.currentTab) {
            return
        }
        updateVisibleContent(url)
    }

    override fun onPageStarted(
        tab: Tab,
        url: String,
        favicon: Bitmap?,
    ) {
        if (tab != tabManager.currentTab) {
            return
        }
        updateVisibleContent(url)
    }

    override suspend fun onStateChanged(tab: Tab) {
        val message = "onTabWebViewChanged:${tab.id}"
        // Only the focused tab's web view is attached. Other tabs' view changes are applied when
        // they gain focus.
        if (tab != tabManager.currentTab) {
            return
        }
        webViewPresenter.attachWebView(tab.getWebView() as WebView)
    }

    fun hideContainer() {
        container.visibility = View.GONE
    }

    /**
     * Called when the size of the container changes.
     */
    fun onContainerLayoutChanged() {
        // onSizeChanged is not suspending, so the keyboard check runs in a main-thread coroutine.
        GlobalScope.launch(Dispatchers.Main) { keyboardMonitor.refresh() }
    }

    fun removeStartPage() {
        webViewPresenter.clearWebView()
        startPage?.let {
            container.removeView(it.getContentContainer())
            startPage = null
        }
    }

    /**
     * Pauses the web view of the currently focused tab.
     * If such a tab does not exist, does nothing.
     */
    fun reloadTab() {
        tabManager.currentTab?.pauseWebView()
    }

    /**
     * Resumes the currently focused tab.
     * If such a tab does not exist, does nothing.
     */
    suspend fun reloadCurrentTab() {
        tabManager.currentTab?.resume()
    }

    /**
     * Called when the user switches to a different tab.
     */
    suspend fun onSetTab(tab: Tab) {
        // Order matters here: attach the web view, choose between the start page and web content,
        // then reveal the container, which the tab chooser may have hidden.
        webViewPresenter.attachWebView(tab.getWebView() as WebView)
        updateVisibleContent(tab.currentUrl)
        showContainer()
    }

    /**
     * Called when the tab chooser is shown or hidden. When it is shown, a thumbnail of the
     * currently focused tab is stored and the container is hidden.
     */
    fun setTabChooserVisible(visible: Boolean) {
        if (visible) {
            if (tabManager.currentTab != null) {
                // The thumbnail is captured before hiding so it shows the current page content.
                thumbnailManager.storeThumbnail(tabManager.currentTab!!, container)
            }
            hideContainer()
        } else {
            showContainer()
        }
    }

    /**
     * Makes the UI element that contains web view and start page content visible.
     */
    fun showContainer() {
        container.visibility = View.VISIBLE
    }
}

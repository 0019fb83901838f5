package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

class TabManager(
        private val tabBuilder: TabBuilder,
        private val repository: TabRepository,
        private val historyRepository: HistoryRepository,
        private val legacyBookmarksRepository: LegacyBookmarksRepository,
        private val activeBookmarksRepository: ActiveBookmarksRepository,
        private val entriesRepository: EntriesRepository,
        private val catalogRepository: CatalogRepository,
        private val preferencesHelper: PreferencesHelper,
        private val foresWebRequestGuardian: ForesWebRequestGuardian,
        private val protocolHelper: ProtocolHelper
) {
    private val tag: String = "TabManager"
    private val maxTabs: Int = 50
    private var tabs: CopyOnWriteArrayList<Tab> = CopyOnWriteArrayList<Tab>()
    private val observers: CopyOnWriteArrayList<TabManagerObserver> =
        CopyOnWriteArrayList<TabManagerObserver>()

    /** Set once restoring the tabs has finished. **/
    private val isRestored = AtomicBoolean(false)

    /**
     * Recently shown tabs, oldest first.
     *
     * When the queue is full, the oldest tab is evicted and its WebView is released (see [queueForRelease]).
     */
    private val releaseQueue: Queue<Tab> = LinkedBlockingQueue<Tab>(RELEASE_QUEUE_SIZE)

    /**
     * setBrowserAuthHelper must be called before any tab is created, restored or initialized;
     * until then, reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var browserAuthHelper: BrowserAuthHelper

    var currentTab: Tab? = null

    private suspend fun closeTab(tab: Tab) {
        Logger.info(tag, "closeTab:" + tab.id)
        // The current tab is hidden before another is selected, so observers see the hide before
        // the new selection.
        if (tab == this.currentTab) {
            requestToHideCurrentTab()
        }
        if (tab.isSelected) {
            selectAdjacentTab(tab)
        }
        closeTabInternal(tab)
    }

    private suspend fun closeTabInternal(tab: Tab) {
        // The index is taken before removal so that observers get the position the tab had.
        val tabIndex: Int = this.tabs.indexOf(tab)
        if (tabIndex < 0 || tabIndex >= this.tabs.size) {
            Logger.error(tag, "Tab is already closed: tabId=" + tab.id)
        } else {
            tabs.remove(tab)
            destroyTab(tab)
            for (observer in observers) {
                observer.onTabRemoved(tab, tabIndex)
            }
        }
    }

    private fun containsTab(tab: Tab): Boolean {
        return tabs.contains(tab)
    }

    private suspend fun createNewAeaAuthTab(context: Context, url: String, useIsolation: Boolean): Tab {
        val tab = tabBuilder.createNewAeaAuthTab(
                context,
                url,
                useIsolation,
                browserAuthHelper,
                historyRepository,
                legacyBookmarksRepository,
                activeBookmarksRepository,
                entriesRepository,
                catalogRepository,
                preferencesHelper,
                foresWebRequestGuardian,
            protocolHelper
        )
        tabs.add(tab)
        val index = tabs.size - 1

        for (observer in observers) {
            observer.onTabAdded(tab, index)
        }

        Logger.verbose(tag, "Created a new aea auth tab: ${tab.id} and initialized: ${tab.isInitialized}")
        tab.resume()

        return tab
    }

    private suspend fun createNewTab(context: Context, url: String, useIsolation: Boolean): Tab {
        val tab = tabBuilder.createNewTab(
                context, url, useIsolation, browserAuthHelper, historyRepository, legacyBookmarksRepository,
                activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper,
                foresWebRequestGuardian,
            protocolHelper
                )

        // Runs before the add, so the list never holds more than maxTabs tabs after a new tab is
        // added.
        limitTabs()

        this.tabs.add(tab)
        val index = tabs.size - 1

        for (observer in observers) {
            observer.onTabAdded(tab, index)
        }

        Logger.verbose(tag, "Created a new tab: ${tab.id} and initialized: ${tab.isInitialized}")
        tab.resume()

        return tab
    }

    private fun destroyTab(tab: Tab) {
        tab.destroy()
        // Dequeuing a destroyed tab means a later eviction cannot release its WebView again.
        releaseQueue.remove(tab)
    }

    /**
     * Drops the oldest tabs so that a new tab fits within [maxTabs], and saves the dropped tabs.
     */
    private suspend fun limitTabs() {
        val dropTabs: MutableList<Tab> = mutableListOf<Tab>()
        // Drops count - maxTabs + 1 tabs from the front, leaving 49 so the new tab makes 50. With
        // 50 tabs one is dropped; with 52 tabs, three are dropped (i = 52, 51, 50).
        if ((this.tabCount() >= this.maxTabs)) {
            var i = this.tabCount()
            val max = this.maxTabs
            if (max <= i) {
                while (true) {
                    val dropTab: Tab = this.tabs.get(0)
                    if (dropTab == this.currentTab) {
                        requestToHideCurrentTab()
                    }
                    dropTabs.add(dropTab)
                    this.tabs.removeAt(0)
                    for (observer in observers) {
                        observer.onTabRemoved(dropTab, 0)
                    }
                    if (i == max) {
                        break
                    }
                    i--
                }
            }

            // The save runs on a background coroutine, so this returns before the dropped tabs are
            // persisted.
            GlobalScope.launch {
                repository.saveTabs(dropTabs)
                Handler(Looper.getMainLooper()).post { dropTabs.forEach { destroyTab(it) } }
             }
        }
    }

    private suspend fun requestToHideCurrentTab() {
        val tab: Tab? = currentTab
        if (tab == null) {
            this.currentTab = null
        } else {
            for (observer in this.observers) {
                observer.onTabHideRequested(tab)
            }
            this.currentTab = null
        }
    }

    private suspend fun selectAdjacentTab(tab: Tab) {
        if (tabs.size < 2) {
            return
        }
        val index = tabs.indexOf(tab)
        // Index 0 selects the next tab and any other index selects the previous one. This must run
        // before the tab is removed, because the index refers to the current list.
        if (index < 1) {
            selectTab(tabs[index + 1])
        } else {
            selectTab(tabs[index - 1])
        }
    }

    private suspend fun selectTab(tab: Tab) {
        // Only tabs whose selection state changes raise events, so re-selecting the selected tab
        // notifies nobody.
        val tabs: CopyOnWriteArrayList<Tab> = this.tabs
        for (otherTab in tabs) {
            val shouldSelect: Boolean = (otherTab == tab)
            if (shouldSelect != otherTab.isSelected) {
                otherTab.isSelected = shouldSelect
                for (observer in this.observers) {
                    if (shouldSelect) {
                        observer.onTabSelected(otherTab)
                    } else {
                        observer.onTabDeselected(otherTab)
                    }
                }
            }
        }
    }

    private fun queueForRelease(tab: Tab?) {
        if (tab == null) {
            return
        }

        // Re-showing a queued tab moves it to the tail so that it is not the next one evicted.
        if (releaseQueue.contains(tab)) {
            // Move an already queued tab to the end of the queue.
            releaseQueue.remove(tab)
        }

        // offer returns false when RELEASE_QUEUE_SIZE (5) tabs are queued. With A..E queued,
        // queueing F evicts A and releases A's WebView.
        if (!releaseQueue.offer(tab)) {
            // Queue is full: evict the oldest tab, queue the given one and release the evicted tab's WebView
            // on the main thread.
            val tabToRelease: Tab = releaseQueue.remove()
            releaseQueue.add(tab)

            // WebView calls must run on the main thread, and this method may be called from any
            // coroutine context.
            Handler(Looper.getMainLooper()).post { tabToRelease.releaseWebView() }
        }
    }

    /**
     * Creates an aea auth tab and shows it.
     */
    suspend fun createNewAeaAuthForegroundTab(context: Context, url: String, useIsolation: Boolean) {
        val tab: Tab = createNewAeaAuthTab(context, url, useIsolation)
        requestToShowTab(tab)
    }

    /**
     * Creates and shows a foreground tab and hands its WebView to the [WebView.WebViewTransport] of the given message.
     */
    suspend fun createNewForegroundTab(context: Context, resultMsg: Message, useIsolation: Boolean) {
        try {
            // An empty url is used because the WebView is handed to the requester, which then
            // drives the loading.
            val content: Tab = createNewTab(context, "", useIsolation)
            requestToShowTab(content)
            // If obj is not a WebViewTransport, the cast throws and the exception is logged. The
            // tab has already been created and shown by then.
            val transport: WebView.WebViewTransport = resultMsg.obj as WebView.WebViewTransport

            val webView: WebView? = content.getWebView() as WebView?
            transport.setWebView(webView)
            // Delivers the message with the new WebView attached back to its target handler.
            resultMsg.sendToTarget()
        } catch (e: Exception) {
            Logger.error(this.tag, "Error occurred create new foreground tab: ${e.message}")
        }
    }

    /**
     * Creates and shows a foreground tab with the given url.
     */
    suspend fun createNewForegroundTab(context: Context, url: String, useIsolation: Boolean) {
        val tab: Tab = createNewTab(context, url, useIsolation)
        requestToShowTab(tab)
    }

    fun tabList(): MutableList<Tab> {
        return CopyOnWriteArrayList<Tab>(this.tabs)
    }

    /**
     * Returns the first [Tab] that is currently selected.
     *
     * @param isAnonymous Not used; all tabs are searched.
     * @return Selected [Tab] if any otherwise null.
     */
    fun findSelectedTab(isAnonymous: Boolean): Tab? {
        for (t in tabs) {
            if (t.isSelected) {
                return t
            }
        }
        return null
    }

    /**
     * Returns the number of tabs.
     *
     * @param isAnonymous Not used; all tabs are counted.
     */
    fun countTabs(isAnonymous: Boolean): Int = this.tabs.size

    /**
     * Index of the given tab in the TabList, or -1 for a null tab.
     */
    fun indexOfTab(tab: Tab?): Int {
        // -1 is also returned for a tab that is not in the list.
        if (tab == null) {
            return -1
        }
        return tabs.indexOf(tab)
    }

    /**
     * Returns a copy of the tab list, the returned list may be partially stale.
     */
    fun tabList(isAnonymous: Boolean): MutableList<Tab> {
        return CopyOnWriteArrayList<Tab>(tabs)
    }

    fun tabCount(): Int = this.tabs.size

    fun setBrowserAuthHelper(browserAuthHelper: BrowserAuthHelper) {
        this.browserAuthHelper = browserAuthHelper
    }

    /**
     * Initializes all the tabs with the given context and shows the current tab, if any.
     */
    suspend fun initializeTabs(context: Context) {
        for (tab: Tab in this.tabs) {
            tab.initialize(
                    context, browserAuthHelper, historyRepository, legacyBookmarksRepository,
                    activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper,
                    foresWebRequestGuardian, protocolHelper
            )
        }

        currentTab?.let {
            requestToShowTab(it)
        }
    }

    fun registerObserver(observer: TabManagerObserver) {
        // A duplicate registration is ignored, so each observer gets each event once.
        if (!(observers.addIfAbsent(observer))) {
            Logger.warning(tag, "Observer already registered")
        }
    }

    /**
     * Request the 'selected' tab to be shown.
     *
     * @return true to indicate that the show attempt was made, otherwise false, for example:
     *   there is no 'selected' tab.
     */
    suspend fun requestToShowSelectedTab(isAnonymous: Boolean): Boolean {
        val selectedTab: Tab? = findSelectedTab(isAnonymous)
        if (selectedTab == null) {
            return false
        } else {
            requestToShowTab(selectedTab)
            return true
        }
    }

    /**
     * Requests to show the tab at the given index.
     * @param tabIndex Index of the tab to show.
     * @param isAnonymous Not used.
     */
    suspend fun requestToShowTabAt(tabIndex: Int, isAnonymous: Boolean) {
        if (tabIndex < 0 || tabIndex >= this.tabs.size) {
            Logger.error(this.tag, "Selected tab index is invalid: index=$tabIndex")
        } else {
            requestToShowTab(tabs[tabIndex])
        }
    }

    /**
     * Requests to show a [Tab].
     *
     * If the given [Tab] is not `null`, it becomes the current [Tab] and is selected.
     *
     * In every case, we notify the view listeners to show the given [Tab].
     */
    suspend fun requestToShowTab(tab: Tab?) {
        if (tab != null) {
            if (tab == this.currentTab) {
                queueForRelease(tab)
            } else {
                // Observers get the hide for the old tab before currentTab changes.
                requestToHideCurrentTab()
                this.currentTab = tab
                selectTab(tab)
                queueForRelease(tab)
            }
        }

        // Observers are notified even for a null tab.
        for (observer in this.observers) {
            observer.onTabShown(tab)
        }
    }

    suspend fun restoreTabs(context: Context, callback: TabRestoreCallback) {
        this.repository.restoreTabs(object : TabRepository.RestoreTabsCallback {
            override suspend fun onTabsRestored(list: List<Tab>) {
                Logger.verbose(this@TabManager.tag, "Restoring tabs succeeded. Tracking them now")
                val arrayList: MutableList<String> = ArrayList()
                for (tab: Tab in list) {
                    // Tabs that are already tracked are skipped, so restoring twice does not
                    // duplicate them.
                    if (!(containsTab(tab))) {
                        arrayList.add(tab.id)

                        tab.initialize(
                            context, browserAuthHelper, historyRepository, legacyBookmarksRepository,
                            activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper,
                            foresWebRequestGuardian, protocolHelper
                        )

                        this@TabManager.tabs.add(tab)
                        val index = this@TabManager.tabs.size - 1
                        for (observer in observers) {
                            observer.onTabAdded(tab, index)
                        }

                        // If several restored tabs are selected, the last one in the list becomes
                        // current, unless a tab this restore did not add (such as one the starting
                        // intent opened) already is.
                        if (tab.isSelected && currentTab.let { it == null || it.id in arrayList }) {
                            currentTab = tab
                        }
                    }
                }
                // Only the ids of tabs added in this pass are saved.
                this@TabManager.repository.keepOnlyTabs(arrayList)
                if (this@TabManager.currentTab == null) {
                    if (this@TabManager.tabCount() > 0) {
                        // Showing the first tab is posted to the main thread, so it may run after
                        // onRestoreComplete has been called.
                        GlobalScope.launch(Dispatchers.Main) {
                            this@TabManager.requestToShowTabAt(
                                tabIndex = 0,
                                isAnonymous = false
                            )
                        }
                    }
                }
                // Set before the callback runs, so the callback sees the restore as finished.
                this@TabManager.isRestored.set(true)
                callback.onRestoreComplete()
            }

            // On error a log entry is written and the restore is still reported as finished.
            override fun onError(e: Exception) {
                Logger.error(this@TabManager.tag, "Restoring tabs failed: ${e.message}")
                this@TabManager.isRestored.set(true)
                callback.onRestoreComplete()
            }
        })
    }

    /**
     * Closes all tabs.
     */
    suspend fun closeAllTabs() {
        Logger.info(this.tag, "Closing all tabs")
        val tabsCopy: MutableList<Tab> = tabList()
        for (tab: Tab in tabsCopy) {
            destroyTab(tab)
        }

        // Swapping in a new list leaves existing iterators and copies on the old contents.
        // destroyTab has already emptied the release queue.
        this.tabs = CopyOnWriteArrayList<Tab>()
        // currentTab is cleared without onTabHideRequested; observers get only onAllTabsClosed.
        this.currentTab = null
        for (observer in this.observers) {
            observer.onAllTabsClosed(tabsCopy)
        }
    }

    suspend fun closeTabAt(tabIndex: Int, isAnonymous: Boolean) {
        if (tabIndex < 0 || tabIndex >= this.tabs.size) {
            Logger.error(this.tag, "Tab index to close is invalid: index=$tabIndex")
        } else {
            closeTab(tabs[tabIndex])
        }
    }

    interface TabManagerObserver {
        suspend fun onTabAdded(t: Tab, index: Int) {}

        suspend fun onTabShown(t: Tab?) {}

        suspend fun onTabHideRequested(t: Tab) {}

        suspend fun onTabRemoved(t: Tab, index: Int) {}

        suspend fun onTabSelected(t: Tab) {}

        suspend fun onTabDeselected(t: Tab) {}

        suspend fun onAllTabsClosed(tabsCopy: MutableList<Tab>) {}

    }

    abstract class TabRestoreCallback {
        abstract fun onRestoreComplete()
    }

    companion object {
        /** Capacity of the release queue. */
        private const val RELEASE_QUEUE_SIZE: Int = 5
    }
}

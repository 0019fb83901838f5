package com.amazon.enterprise.access.android.browser.ui.history

import android.webkit.URLUtil
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabObserver
import com.amazon.enterprise.access.android.browser.utils.SystemUtils
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import java.text.ParseException
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The [HistoryObserver] class contains the logic for extracting [HistoryEntry] objects from an active [TabManager].
 * A [HistoryObserver] is attached to each new [Tab] as a [TabObserver].
 *
 * @property historyRepository - Repository the history entries are written to.
 * @property navigationEventHandler - Notified when the history should be refreshed.
 */
class HistoryObserver internal constructor(
    private val historyRepository: HistoryRepository, private val navigationEventHandler: BrowserNavigationEventHandler
) : TabObserver(), TabManager.TabManagerObserver {

    private val tag = HistoryObserver::class.java.simpleName
    /**
     * Holds the latest entry written for each tab id. It is used to drop repeated URLs and to
     * attach titles that arrive later.
     */
    private val pendingEntries: MutableMap<String, HistoryEntry> = ConcurrentHashMap()
    private val writeCallback: HistoryRepository.HistoryManagerWriteCallback =
        object : HistoryRepository.HistoryManagerWriteCallback {
            override fun onFailure(e: Exception) {
                Logger.error(tag, "Failure in writing history entry ${e.message}")
            }

            override fun onSuccess() {
                Logger.verbose(tag, "History write was successful")
                // A successful write asks the history UI to reload.
                navigationEventHandler.post("REFRESH_HISTORY")
            }
        }

    private fun currentTimestamp(): String {
        // The value is used as epoch milliseconds. If formatting throws ParseException, the entry
        // is still written with an empty timestamp.
        val date = Date(NtpClientWrapper.currentNtpTimeMillis())
        var timestamp = ""
        try {
            timestamp = SystemUtils.formatTimestamp(date)
        } catch (e: ParseException) {
        }
        return timestamp
    }

    override suspend fun onTabRemoved(tab: Tab, index: Int) {
        // Dropping a closed tab's entry keeps the map from growing with dead tabs.
        if (pendingEntries.containsKey(tab.id)) {
            pendingEntries.remove(tab.id)
        }
        onTabRemoved(tab)
    }

    suspend fun onTabCreated(tab: Tab) {
    }

    override suspend fun onTabAdded(tab: Tab, index: Int) {
        // Observing each added tab is what routes its navigations into onHistoryUpdated.
        // onTabRemoved detaches it again.
        tab.addObserver(this)
    }

    override suspend fun onTabDeselected(tab: Tab) {
    }

    /**
     * Tab manager indicates that the given tabs are closing, remove pending entries.
     */
    override suspend fun onAllTabsClosed(tabs: MutableList<Tab>) {
        for (tab in tabs) {
            if (pendingEntries.containsKey(tab.id)) {
                pendingEntries.remove(tab.id)
            }
        }
    }

    suspend fun onTabRemoved(tab: Tab) {
        tab.removeObserver(this)
    }

    override fun onProgressChanged(tab: Tab, progress: Int) {
    }

    /**
     * Callback to update the history of visited sites.
     * @param tab - The reference to the Tab which navigated
     * @param url - The URL which was visited
     * @param isReload - Indicates if the current url was a reload
     */
    override suspend fun onHistoryUpdated(tab: Tab, url: String, isReload: Boolean, title: String) {
        // Filter out URLs that should not be recorded
        if (URLUtil.isDataUrl(url) || url == "about:blank" || url == "aea:home") {
            return
        }
        // Filter out any midway SSO URLs from entering the history
        if (url.contains("federate") ||
            (url.contains("midway") && url.contains("redirect_uri"))
        ) {
            return
        }
        Logger.verbose(tag, "doUpdateVisitedHistory:$url    $title")
        // Filter out duplicate history entries
        if (pendingEntries.containsKey(tab.id) && pendingEntries[tab.id]!!.uri == url) {
            return
        }
        // add a new pending entry
        val pendingEntry = HistoryEntry(tab.id, url, tab.title, currentTimestamp())
        // The entry is stored before the write so onReceivedTitle can find it even while the write
        // is in progress.
        pendingEntries[tab.id] = pendingEntry
        historyRepository.writeHistoryEntry(pendingEntry, writeCallback)
    }

    override fun onTitleChanged(tab: Tab, url: String, title: String) {
        Logger.verbose(tag, "onReceivedTitle:$url    $title")
        super.onTitleChanged(tab, url, title)
        // If a valid URL and Title exist, update the existing title associated with the url
        if (url.isNotEmpty() && title.isNotEmpty() && !UrlUtils.isErrorUrl(
                url,
                title
            ) && pendingEntries.containsKey(tab.id)
        ) {
            val pendingEntry = pendingEntries[tab.id]
            // A title is applied only if the tab still has this URL pending. A title for a URL the
            // tab has already left is dropped.
            if (pendingEntry != null && pendingEntry.uri == url) {
                // Every field except the title is kept, so the rewrite carries the same pageLoadId
                // and timestamp.
                val updatedEntry = pendingEntry.copy(
                    pendingEntry.pageLoadId,
                    pendingEntry.uri,
                    title,
                    pendingEntry.timestamp,
                    pendingEntry.thumbnail
                )
                // onReceivedTitle is not a suspend function, so the write is started in a
                // coroutine.
                GlobalScope.launch {
                    historyRepository.writeHistoryEntry(updatedEntry, writeCallback)
                }
            }
        }
    }
}

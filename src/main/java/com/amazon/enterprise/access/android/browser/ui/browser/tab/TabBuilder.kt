/*
 * Builds Tab objects in three ways. The two suspend factories construct a live tab, hand it every
 * repository and helper through initialize, and only then start a load, either of the given URL or
 * of the default page when the URL is empty. They differ only in the extra true constructor
 * argument and in calling loadAeaAuthUrl instead of loadUrl. createTabFromEntry rebuilds a tab
 * from a stored TabEntry and its serialized history bytes, without initializing or loading it.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.Context
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper

/**
 * Builds a Tab.
 */
class TabBuilder {

    suspend fun createNewAeaAuthTab(
        context: Context,
        url: String,
        isPrivateSessionTab: Boolean,
        browserAuthHelper: BrowserAuthHelper,
        historyRepository: HistoryRepository,
        legacyBookmarksRepository: LegacyBookmarksRepository,
        activeBookmarksRepository: ActiveBookmarksRepository,
        entriesRepository: EntriesRepository,
        catalogRepository: CatalogRepository,
        preferencesHelper: PreferencesHelper,
        foresWebRequestGuardian: ForesWebRequestGuardian,
        protocolHelper: ProtocolHelper
    ): Tab {
        // The second constructor argument is the only construction difference from createNewTab;
        // initialize must run before any load call, because loading relies on the context and
        // helpers wired in there.
        val tab = Tab(isPrivateSessionTab, true)
        tab.initialize(context, browserAuthHelper, historyRepository, legacyBookmarksRepository,
            activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper,
            foresWebRequestGuardian, protocolHelper)

        // An empty string means no target; for example url "" goes to loadDefaultPage, while any
        // other value, even whitespace, is passed on to loadAeaAuthUrl unchanged.
        if (url != "") {
            tab.loadAeaAuthUrl(url)
        } else {
            tab.loadDefaultPage()
        }

        return tab
    }

    suspend fun createNewTab(
        context: Context,
        url: String,
        isPrivateSessionTab: Boolean,
        browserAuthHelper: BrowserAuthHelper,
        historyRepository: HistoryRepository,
        legacyBookmarksRepository: LegacyBookmarksRepository,
        activeBookmarksRepository: ActiveBookmarksRepository,
        entriesRepository: EntriesRepository,
        catalogRepository: CatalogRepository,
        preferencesHelper: PreferencesHelper,
        foresWebRequestGuardian: ForesWebRequestGuardian,
        protocolHelper: ProtocolHelper
    ): Tab {
        val tab = Tab(isPrivateSessionTab)
        tab.initialize(context, browserAuthHelper, historyRepository, legacyBookmarksRepository,
            activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper,
            foresWebRequestGuardian, protocolHelper)
        // Same rule as the auth variant: a non-empty url goes to loadUrl, and an empty one falls
        // back to the default page.
        if (url != "") {
            tab.loadUrl(url)
        } else {
            tab.loadDefaultPage()
        }

        return tab
    }

    /**
     * Copies id, url, title and selected state from the entry and passes false plus the history
     * bytes; no context or repositories are supplied and nothing is loaded here.
     */
    fun createTabFromEntry(entry: TabEntry, history: ByteArray): Tab {
        return Tab(entry.id, entry.url, entry.title, entry.selected, false, history)
    }

}

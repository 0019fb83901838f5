/*
 * Declares suspending accessors that each return a DAO for one kind of stored data: active and
 * legacy bookmarks, history, top service items, tabs and the service catalog.
 */
package com.amazon.enterprise.access.android.browser.data

import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksDao
import com.amazon.enterprise.access.android.browser.data.history.HistoryDao
import com.amazon.enterprise.access.android.browser.data.tabs.TabDao
import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItemDao
import com.amazon.enterprise.access.android.shared.data.catalog.TopServiceItemDao

/**
 * Helper to obtain DAOs for the storage.
 */
interface BrowserDatabaseHelper {

    suspend fun obtainActiveBookmarksDao(): BookmarksDao

    suspend fun obtainHistoryDao(): HistoryDao

    suspend fun obtainTopServiceItemDao(): TopServiceItemDao

    suspend fun obtainTabDao(): TabDao

    /**
     * Returns the same BookmarksDao type as the active accessor, so callers choose legacy or
     * active storage only by which method they call.
     */
    suspend fun obtainLegacyBookmarksDao(): BookmarksDao

    suspend fun obtainServiceCatalogItemDao(): ServiceCatalogItemDao
}

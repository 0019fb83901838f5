/*
 * Plugs the active bookmarks table into the shared repository logic: openDao asks the database
 * helper for the DAO on every call, and sortBookmarks orders results by timestamp.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper

class ActiveBookmarksRepository(private val browserDatabaseHelper: BrowserDatabaseHelper) : BookmarksRepository() {
    private val tag2 = BookmarksRepository::class.java.simpleName

    override fun sortBookmarks(bookmarks: List<Bookmark>): List<Bookmark> {
        // Timestamps are strings, so this orders them by their text; sortedBy is stable, so equal
        // timestamps keep the DAO's order.
        return bookmarks.sortedBy { it.timestamp }
    }

    override suspend fun openDao(): BookmarksDao {
        return browserDatabaseHelper.obtainActiveBookmarksDao()
    }
}

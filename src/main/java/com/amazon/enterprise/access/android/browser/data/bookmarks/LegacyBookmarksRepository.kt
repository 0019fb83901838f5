/*
 * Plugs the legacy bookmarks DAO from BrowserDatabaseHelper into BookmarksRepository and orders
 * bookmarks by URL, ascending.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper

class LegacyBookmarksRepository(
    private val databaseHelper: BrowserDatabaseHelper
): BookmarksRepository() {

    private val tag = BookmarksRepository::class.java.simpleName

    override suspend fun openDao(): BookmarksDao {
        return databaseHelper.obtainLegacyBookmarksDao()
    }

    /**
     * Sort the [bookmarks] in ascending order by URL
     */
    override fun sortBookmarks(bookmarks: List<Bookmark>): List<Bookmark> {
        // sortedBy is stable, so bookmarks with equal URLs keep their input order, and it returns
        // a new list, leaving the input unchanged.
        return bookmarks.sortedBy { it.url }
    }
}

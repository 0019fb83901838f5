/*
 * Holds the bookmark logic shared across tables: subclasses supply the DAO and the sort order, and
 * every operation reports through a callback instead of returning a value. The sorted list from
 * the last full read is cached in memory. Adds and removes empty that cache before writing, so the
 * next getAllBookmarks reads the table again. Only SQLException is caught and passed to onError.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import com.amazon.enterprise.access.android.shared.utils.Logger

import java.sql.SQLException

abstract class BookmarksRepository {
    /**
     * An empty list doubles as "no cache", so an empty table is queried again on every
     * getAllBookmarks call.
     */
    private var bookmarks: List<Bookmark> = emptyList()
    private val tag = BookmarksRepository::class.java.simpleName

    abstract suspend fun openDao(): BookmarksDao

    abstract fun sortBookmarks(bookmarks: List<Bookmark>): List<Bookmark>

    /**
     *  Add bookmark or update timestamp if new record with same key is inserted.
     */
    suspend fun addOrUpdateBookmark(bookmark: Bookmark, callback: AddOrUpdateBookmarkCallback?) {
        // The cache is dropped before the write, so even a failed save forces a fresh read next
        // time.
        bookmarks = emptyList()
        val dao = openDao()
        try {
            dao.save(bookmark)
            callback?.onSuccess()
        } catch (exception: SQLException) {
            callback?.onError(exception)
        }
    }

    /**
     *  Check if bookmark exists.
     */
    suspend fun checkIfBookmarked(url: String?, callback: CheckIfBookmarkedCallback) {
        val dao = openDao()
        // A null URL reports false without querying, although openDao has already run.
        url?.let {
            try {
                val result = dao.exists(url)
                callback.onResult(result)
            } catch (exception: SQLException) {
                callback.onError(exception)
            }
        } ?: callback.onResult(false)
    }

    /**
     *  Get all bookmark entries.
     */
    suspend fun getAllBookmarks(callback: GetBookmarksCallback) {
        if (bookmarks.isNotEmpty()) {
            Logger.verbose(tag, "Cached bookmarks used")
            callback.onSuccess(bookmarks)
            return
        }

        val dao = openDao()
        try {
            // The sorted result is cached only when the query succeeds; on error the cache stays
            // empty.
            bookmarks = sortBookmarks(dao.queryForAll())
            callback.onSuccess(bookmarks)
        } catch (exception: SQLException) {
            callback.onError(exception)
        }
    }

    /**
     *  Remove browser bookmark.
     */
    suspend fun removeBookmark(url: String, callback: DeleteBookmarkCallback?) {
        bookmarks = emptyList()
        val dao = openDao()
        try {
            // The URL is the key the DAO deletes by, so every row with this URL is removed.
            dao.deleteIds(listOf(url))
            callback?.onSuccess()
        } catch (exception: SQLException) {
            callback?.onError(exception)
        }
    }

    interface AddOrUpdateBookmarkCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface CheckIfBookmarkedCallback {
        fun onResult(bookmarked: Boolean)
        fun onError(exception: Exception)
    }

    interface GetBookmarksCallback {
        fun onSuccess(bookmarks: List<Bookmark>)
        fun onError(exception: Exception)
    }

    interface DeleteBookmarkCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }
}

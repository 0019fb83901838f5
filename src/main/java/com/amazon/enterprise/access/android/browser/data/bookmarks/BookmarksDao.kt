/*
 * Maps Bookmark objects to rows of a table chosen by the subclass through tableName, using the
 * DatabaseContentProvider helpers. The URL column serves as the key for lookups and deletes, and
 * every read builds Bookmark objects through the three-argument constructor so that stored
 * timestamps are kept.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import android.content.ContentValues

import com.amazon.enterprise.access.android.shared.data.database.DatabaseContentProvider

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

abstract class BookmarksDao(private val sqLiteDatabase: SQLiteDatabase) : DatabaseContentProvider(sqLiteDatabase) {
    abstract val tableName: String
    private val columns = arrayOf(urlColumn, titleColumn, timestampColumn)

    /**
     * Columns are looked up by name, so their order in the cursor does not matter; a missing
     * column throws.
     */
    private fun readBookmark(cursor: Cursor): Bookmark {
        val url = cursor.getString(cursor.getColumnIndexOrThrow(urlColumn))
        val title = cursor.getString(cursor.getColumnIndexOrThrow(titleColumn))
        val timestamp = cursor.getString(cursor.getColumnIndexOrThrow(timestampColumn))
        return Bookmark(url, title, timestamp)
    }

    fun save(entry: Bookmark) {
        val values = ContentValues()
        values.put(urlColumn, entry.url)
        values.put(titleColumn, entry.title)
        values.put(timestampColumn, entry.timestamp)
        super.insertOrUpdate(tableName, values)
    }

    fun exists(url: String): Boolean {
        val cursor = queryForKey(tableName, columns, urlColumn, url)
        // use closes the cursor after counting, and any matching row means the URL is bookmarked.
        val exists = cursor.use { it.count != 0 }
        cursor.close()
        return exists
    }

    /**
     * Each id is taken as a URL and deleted with its own call, and an empty list deletes nothing.
     */
    fun deleteIds(bookmarksToDelete: List<String>) {
        for (id in bookmarksToDelete) {
            super.delete(tableName, urlColumn, id)
        }
    }

    fun queryForAll(): List<Bookmark> {
        queryForAll(tableName, columns, timestampColumn).use { cursor ->
            val bookmarks = ArrayList<Bookmark>()
            // An empty cursor returns an empty list without being moved.
            if (cursor.count != 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    bookmarks.add(readBookmark(cursor))
                    cursor.moveToNext()
                }
            }
            return bookmarks
        }
    }

    companion object {
        private const val urlColumn = "url"
        private const val titleColumn = "title"
        private const val timestampColumn = "timestamp"
    }
}

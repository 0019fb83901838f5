/*
 * Points the shared bookmark DAO logic at the bookmarks table rather than active_bookmarks.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import net.sqlcipher.database.SQLiteDatabase

class LegacyBookmarksDao(sqLiteDatabase: SQLiteDatabase): BookmarksDao(sqLiteDatabase) {
    override val tableName: String = "bookmarks"
}

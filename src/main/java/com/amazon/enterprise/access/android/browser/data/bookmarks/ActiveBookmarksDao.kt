/*
 * Points the shared bookmark DAO logic at the active_bookmarks table of the SQLCipher database.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import net.sqlcipher.database.SQLiteDatabase

class ActiveBookmarksDao(sqLiteDatabase: SQLiteDatabase): BookmarksDao(sqLiteDatabase) {
    override val tableName: String = "active_bookmarks"
}

/*
 * Maps AppEntry objects to and from rows of the app_entries table in a SQLCipher database, handing
 * the actual insert and query calls to the DatabaseContentProvider base. Writes copy an entry's
 * four fields into ContentValues keyed by column name. Reads take a cursor from the base, walk it
 * row by row, and turn each row into a new AppEntry collected in a fresh list.
 */
package com.amazon.enterprise.access.android.shared.data.database

import android.content.ContentValues
import com.amazon.enterprise.access.android.shared.data.AppEntry
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class AppDatabaseContentProvider(
    sqLiteDatabase: SQLiteDatabase
) : DatabaseContentProvider(sqLiteDatabase) {

    /**
     * Projection passed to every query; rows are later read by column name, so the order here does
     * not affect mapping.
     */
    private val tableColumns = arrayOf(
        COLUMN_ENTRY_KEY,
        COLUMN_ENTRY_VALUE,
        COLUMN_CREATION_TIME,
        COLUMN_UPDATE_TIME
    )

    /**
     * Reads only the cursor's current row, so callers must position it first;
     * getColumnIndexOrThrow throws if any of the four columns is missing from the projection.
     */
    private fun Cursor.cursorToAppEntry(): AppEntry {
        val key = getString(getColumnIndexOrThrow(COLUMN_ENTRY_KEY))
        val value = getString(getColumnIndexOrThrow(COLUMN_ENTRY_VALUE))
        val creationTime = getString(getColumnIndexOrThrow(COLUMN_CREATION_TIME))
        val updateTime = getString(getColumnIndexOrThrow(COLUMN_UPDATE_TIME))
        return AppEntry(key, value, creationTime, updateTime)
    }

    fun insertOrUpdate(appEntry: AppEntry) {
        val values = ContentValues().apply {
            put(COLUMN_ENTRY_KEY, appEntry.key)
            put(COLUMN_ENTRY_VALUE, appEntry.value)
            put(COLUMN_CREATION_TIME, appEntry.creationTime)
            put(COLUMN_UPDATE_TIME, appEntry.updateTime)
        }
        // Whether an existing key is replaced or added is decided by the base class's
        // insertOrUpdate.
        super.insertOrUpdate(APP_ENTRIES, values)
    }

    fun queryForAll(): List<AppEntry> {
        val cursor = super.queryForAll(APP_ENTRIES, tableColumns, null)
        val entries = mutableListOf<AppEntry>()
        cursor.use {
            // An empty result returns an empty list early, and the cursor is still closed because
            // the return happens inside use.
            if (cursor.count == 0) {
                return entries
            }
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                entries.add(cursor.cursorToAppEntry())
                cursor.moveToNext()
            }
        }
        cursor.close()
        return entries
    }

    /**
     * Returns a list rather than one entry because the base query may match several rows for a
     * key, or none.
     */
    fun queryForKey(keyName: String): List<AppEntry> {
        val cursor = super.queryForKey(APP_ENTRIES, tableColumns, COLUMN_ENTRY_KEY, keyName)
        val entries = mutableListOf<AppEntry>()
        cursor.use {
            if (cursor.count == 0) {
                return entries
            }
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                entries.add(cursor.cursorToAppEntry())
                cursor.moveToNext()
            }
        }
        cursor.close()
        return entries
    }

    companion object {
        private const val APP_ENTRIES = "app_entries"
        private const val COLUMN_ENTRY_KEY = "entry_key"
        private const val COLUMN_ENTRY_VALUE = "entry_value"
        private const val COLUMN_CREATION_TIME = "creation_time"
        private const val COLUMN_UPDATE_TIME = "update_time"
    }
}

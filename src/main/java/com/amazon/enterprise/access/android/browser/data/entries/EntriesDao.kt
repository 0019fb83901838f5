package com.amazon.enterprise.access.android.browser.data.entries

import android.content.ContentValues
import com.amazon.enterprise.access.android.shared.data.database.DatabaseContentProvider
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * [EntriesDao] is a Data Access Object for the browser_entries table.
 *
 * @property sqLiteDatabase database connection.
 * @property columns columns that need to be fetched from browser_entries table
 */
class EntriesDao(
    private val sqLiteDatabase: SQLiteDatabase
) : DatabaseContentProvider(sqLiteDatabase) {
    /**
     * creation_time is not fetched, so entries read back carry a new creation time rather than the
     * stored one.
     */
    private val columns = arrayOf(
        "entry_key",
        "entry_value",
        "update_time",
    )
    /**
     * Filters the entries in the browser_entries table based on the [key] passed as parameter.
     *
     * @param key the unique key of entry that needs to be found.
     * @return found [BrowserEntry], or null if there is none
     */
    fun findByKey(key: String): BrowserEntry? {
        val cursor = queryForKey(
            "browser_entries",
            columns,
            "entry_key",
            key,
        )
        var entry: BrowserEntry? = null
        // Only the first matching row is read; with no match the result stays null.
        cursor.use {
            if (it.count != 0) {
                it.moveToFirst()
                entry = readEntry(it)
            }
        }
        cursor.close()
        return entry
    }

    /**
     * inserts a new record in browser_entries table or updates the existing record based on the [entry] passed as parameter.
     *
     * @param entry is a [BrowserEntry] that needs to be inserted.
     */
    fun saveEntry(entry: BrowserEntry) {
        // All four columns are written, including the creation time the entry was built with.
        val values = ContentValues().apply {
            put("entry_key", entry.key)
            put("entry_value", entry.value)
            put("update_time", entry.updateTime)
            put("creation_time", entry.creationTime)
        }
        insertOrUpdate("browser_entries", values)
    }

    /**
     * The three-argument constructor keeps the stored update_time. getColumnIndexOrThrow throws if
     * a column is missing from the projection.
     */
    private fun readEntry(cursor: Cursor): BrowserEntry = BrowserEntry(
        cursor.getString(cursor.getColumnIndexOrThrow("entry_key")),
        cursor.getString(cursor.getColumnIndexOrThrow("entry_value")),
        cursor.getString(cursor.getColumnIndexOrThrow("update_time"))
    )
}

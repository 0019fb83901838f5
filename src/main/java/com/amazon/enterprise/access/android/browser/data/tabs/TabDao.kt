/*
 * Stores browser tabs in an SQLCipher database table through the inherited DatabaseContentProvider
 * helpers. save writes one TabEntry as a row keyed by its tab id, deleteIds removes rows one id at
 * a time, and queryForAll reads every row back into TabEntry objects. The selected flag is stored
 * as the text "true" or "false" and parsed back with toBoolean, so the write and read sides must
 * stay in step.
 */
package com.amazon.enterprise.access.android.browser.data.tabs

import android.content.ContentValues

import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry.Companion.COLUMN_IS_SELECTED
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry.Companion.COLUMN_TAB_ID
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry.Companion.COLUMN_TITLE
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry.Companion.COLUMN_URL
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry.Companion.TABLE_NAME
import com.amazon.enterprise.access.android.shared.data.database.DatabaseContentProvider

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class TabDao(
    sqLiteDatabase: SQLiteDatabase
) : DatabaseContentProvider(sqLiteDatabase) {
    /**
     * Projection used by queryForAll; readEntry looks each column up by name, so the order here
     * does not matter.
     */
    private val columns = arrayOf(COLUMN_TAB_ID, COLUMN_IS_SELECTED, COLUMN_URL, COLUMN_TITLE)

    private fun readEntry(c: Cursor): TabEntry {
        val tabId = c.getString(c.getColumnIndexOrThrow(COLUMN_TAB_ID))
        val url = c.getString(c.getColumnIndexOrThrow(COLUMN_URL))
        val title = c.getString(c.getColumnIndexOrThrow(COLUMN_TITLE))
        // Stored as text by save; toBoolean gives true only for "true" with case ignored, so any
        // other stored value reads as false.
        val isSelected = c.getString(c.getColumnIndexOrThrow(COLUMN_IS_SELECTED))

        return TabEntry(tabId, url, title, isSelected.toBoolean())
    }

    fun save(entry: TabEntry) {
        val values = ContentValues()
        values.put(COLUMN_TAB_ID, entry.id)
        values.put(COLUMN_URL, entry.url)
        values.put(COLUMN_TITLE, entry.title)
        values.put(COLUMN_IS_SELECTED, entry.selected.toString())
        insertOrUpdate(TABLE_NAME, values)
    }

    fun deleteIds(tabsToClose: List<String>) {
        // Each id gets its own delete call, and an empty list deletes nothing.
        for (id in tabsToClose) {
            delete(TABLE_NAME, COLUMN_TAB_ID, id)
        }
    }

    fun queryForAll(): List<TabEntry> {
        val c = queryForAll(TABLE_NAME, columns, null)
        val entries = ArrayList<TabEntry>()

        c.use { cursor ->
            if (c.count != 0) {
                c.moveToFirst()
                while (!c.isAfterLast) {
                    val entry = readEntry(c)
                    entries.add(entry)
                    c.moveToNext()
                }
            }
        }

        return entries
    }
}

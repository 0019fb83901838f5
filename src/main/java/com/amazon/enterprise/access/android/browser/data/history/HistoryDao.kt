/*
 * Maps HistoryEntry objects to and from rows of the history_entries table using the inherited
 * DatabaseContentProvider calls. Each entry becomes one ContentValues for insertOrUpdate.
 * queryForAll reads every row newest first through a cursor. trimOldEntries deletes rows whose
 * timestamp falls before a cutoff sixty days behind NTP time.
 */
package com.amazon.enterprise.access.android.browser.data.history

import android.content.ContentValues
import com.amazon.enterprise.access.android.shared.data.database.DatabaseContentProvider
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class HistoryDao(sqLiteDatabase: SQLiteDatabase):
    DatabaseContentProvider(sqLiteDatabase) {
    /**
     * Number of days subtracted from NTP time to get the deletion cutoff.
     */
    private val retentionDays = 60

    private val columns = arrayOf(
        "uri",
        "title",
        "timestamp",
        "thumbnail",
        "pageLoadId"
    )

    fun insertOrUpdate(entry: HistoryEntry){
        ContentValues().apply {
            put("uri", entry.uri)
            put("title", entry.title)
            put("timestamp", entry.timestamp)
            put("thumbnail", entry.thumbnail)
            put("pageLoadId", entry.pageLoadId)
            super.insertOrUpdate("history_entries", this)
        }
    }

    // Removes entries whose timestamp is older than the retention period
    fun trimOldEntries(){
        // The cutoff is local wall-clock time written as an ISO string. withNano(0) drops
        // fractional seconds, and LocalDateTime.toString also omits seconds when they are zero,
        // giving yyyy-MM-ddTHH:mm instead of yyyy-MM-ddTHH:mm:ss.
        val retentionLimit = LocalDateTime.ofInstant(Instant.ofEpochMilli(NtpClientWrapper.currentNtpTimeMillis()), ZoneId.systemDefault())
            .minusDays(retentionDays.toLong())
            .withNano(0)
            .toString()

        super.deleteOldEntries("history_entries", "timestamp", retentionLimit)
    }

    fun queryForAll(): List<HistoryEntry> {
        val cursor = super.queryForAll("history_entries", columns, "timestamp DESC")

        val history: MutableList<HistoryEntry> = ArrayList()

        cursor.use {
            // Returning here still closes the cursor, because use closes it on any exit.
            if (it.count == 0) return history
            it.moveToFirst()
            while (!it.isAfterLast) {
                history.add(readEntry(it))
                it.moveToNext()
            }
        }

        return history
    }

    fun clear(){
        super.delete("history_entries", null,null )
    }

    private fun readEntry(cursor: Cursor): HistoryEntry {
        // The argument order differs from the columns array, and getColumnIndexOrThrow throws if a
        // column is absent.
        return HistoryEntry(
            cursor.getString(cursor.getColumnIndexOrThrow("pageLoadId")),
            cursor.getString(cursor.getColumnIndexOrThrow("uri")),
            cursor.getString(cursor.getColumnIndexOrThrow("title")),
            cursor.getString(cursor.getColumnIndexOrThrow("timestamp")),
            cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"))
        )
    }
}

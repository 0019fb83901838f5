/*
 * Serves browser history to callers through callbacks, obtaining a HistoryDao from the helper on
 * every call. Reads trim expired rows, load the whole table newest first and slice one page in
 * memory. Writes and clears report success, or a caught SQLException, through a separate write
 * callback.
 */
package com.amazon.enterprise.access.android.browser.data.history

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.sql.SQLException

class HistoryRepository(private val browserDatabaseHelper : BrowserDatabaseHelper) {
    private val tag: String = HistoryRepository::class.java.simpleName

    // Delivers one page of entries starting at offset, together with the offset of the next page
    suspend fun getHistory(offset: Int, count: Int, callback: HistoryManagerReadCallback) {
        val dao = browserDatabaseHelper.obtainHistoryDao()
        // Trimming first keeps expired rows out of every page, and the full table is reloaded for
        // each page.
        dao.trimOldEntries()
        val allData = dao.queryForAll()

        if (allData.isEmpty()) {
            callback.onResult(allData, offset)
            return
        }

        // An offset at or past the end yields an empty page and echoes the offset back.
        if (offset > allData.size - 1) {
            callback.onResult(ArrayList(), offset)
            return
        }

        val newOffset = offset + count
        // Example: with five entries, offset 3 and count 4 give newOffset 7, so entries 3 and 4
        // are returned with next offset 5.
        if (newOffset > allData.size) {
            callback.onResult(allData.subList(offset, allData.size), allData.size)
            return
        }

        callback.onResult(allData.subList(offset, newOffset), newOffset)
    }

    /*
    Writes into the database
    * */
    suspend fun writeHistoryEntry(historyEntry: HistoryEntry, callback: HistoryManagerWriteCallback){
        Logger.verbose(tag, "Writing  entry into the database.")
        val dao = browserDatabaseHelper.obtainHistoryDao()
        // Only java.sql.SQLException is caught; any other exception reaches the coroutine caller.
        try {
            dao.insertOrUpdate(historyEntry)
            callback.onSuccess()
        } catch (e: SQLException) {
            callback.onFailure(e)
        }
    }

    suspend fun clearHistory(callback: HistoryManagerWriteCallback){
        Logger.verbose(tag, "Clearing History")
        val dao = browserDatabaseHelper.obtainHistoryDao()
        try {
            dao.clear()
            callback.onSuccess()
        } catch (e: SQLException) {
            callback.onFailure(e)
        }
    }

    interface HistoryManagerReadCallback {
        fun onResult(entries: List<HistoryEntry>, offset: Int)
    }

    interface HistoryManagerWriteCallback {
        fun onSuccess()
        fun onFailure(e: Exception)
    }
}

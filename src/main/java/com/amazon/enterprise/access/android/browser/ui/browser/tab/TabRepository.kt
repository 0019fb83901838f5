/*
 * Stores tab metadata (id, current URL, title, selected flag) through the tab DAO from
 * BrowserDatabaseHelper and rebuilds Tab objects from those rows with TabBuilder. Each row is
 * paired with a byte array read from a per-tab file in the app files directory, named from a fixed
 * prefix plus the tab id. The save, delete and restore methods are suspend functions. They catch
 * SQLException and log it, and only restoreTabs passes the failure on, through its callback.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.Context
import android.util.Log
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.Arrays

class TabRepository(
    private val context: Context,
    private val browserDatabaseHelper: BrowserDatabaseHelper,
    private val tabBuilder: TabBuilder
) {
    private val tag = "TabRepository"

    /**
     * Removes all given ids in one DAO call, then takes a per-id file step. A SQLException is
     * logged and swallowed, so callers cannot tell whether the delete succeeded.
     */
    private suspend fun deleteRows(tabIds: List<String>, errorKey: String) {
        try {
            val tabDao = browserDatabaseHelper.obtainTabDao()
            tabDao.deleteIds(tabIds)
            tabIds.forEach { id -> deleteTabFile(id) }
        } catch (e: SQLException) {
            Log.e(tag, "Unable to remove tabs from the database.", e)
        }
    }

    private fun deleteTabFile(tabId: String) {
        val tabFile = File(getTabPath(tabId))
        checkFile(tabFile)
    }

    /**
     * If the file does not exist, or a SecurityException or IOException is caught, the method logs
     * where applicable and returns an empty array.
     */
    private fun readTabBytes(tabId: String): ByteArray {
        try {
            val requestedFile = File(getTabPath(tabId))
            if (!requestedFile.exists()) {
                return byteArrayOf()
            }
            // The buffer is allocated but never filled; an empty array is returned below.
            ByteArray(
                requestedFile.length().toInt()
            )
        } catch (e: SecurityException) {
            Log.e(tag, "Could not access local filesystem")
        } catch (e: IOException) {
            Log.e(tag, "Error reading tab state from file", e)
        }
        return byteArrayOf()
    }

    fun checkFile(file: File?) {
        file?.exists()
    }

    fun keepOnlyTabs(tabIdsToKeep: List<String>) {
        if (tabIdsToKeep.isEmpty()) {
            return
        }

        tabIdsToKeep.map { getFileName(it) }

        val directory = context.filesDir
    }

    /**
     * onTabsRestored receives the whole list at once. onError receives the SQLException that
     * stopped the restore.
     */
    interface RestoreTabsCallback {
        suspend fun onTabsRestored(tabs: List<Tab>)
        fun onError(e: Exception)
    }

    /**
     * For example, tab id "abc" gives "tab_backup_abc".
     */
    fun getFileName(tabId: String): String {
        return TAB_BACKUP_PREFIX + tabId
    }

    /**
     * The result is the files directory, a slash, then the file name, for example
     * "<filesDir>/tab_backup_abc".
     */
    fun getTabPath(tabId: String): String {
        return context.filesDir.toString() + "/" + getFileName(tabId)
    }

    /**
     * Null entries are skipped. An empty or all-null collection still reaches deleteRows with an
     * empty id list.
     */
    suspend fun deleteTabs(tabs: Collection<Tab?>) {
        val ids: MutableList<String> = ArrayList()
        for (tab in tabs) {
            if (tab != null) {
                ids.add(tab.id)
            }
        }
        deleteRows(ids, DELETE_TABS_FROM_DATABASE_ERROR)
    }

    suspend fun deleteTab(tab: Tab?) {
        if (tab == null) {
            return
        }
        val ids = Arrays.asList(tab.id)
        deleteRows(ids, DELETE_TAB_FROM_DATABASE_ERROR)
    }

    /**
     * The result is all or nothing: a SQLException raised before or inside onTabsRestored goes to
     * onError, and no partial list is delivered. Tabs keep the order in which queryForAll returns
     * rows.
     */
    suspend fun restoreTabs(callback: RestoreTabsCallback) {
        val tabs: MutableList<Tab> = ArrayList()
        try {
            val tabDao = browserDatabaseHelper.obtainTabDao()
            val tabEntries = tabDao.queryForAll()
            for (tabEntry in tabEntries) {
                val tabState = readTabBytes(tabEntry.id)
                tabs.add(tabBuilder.createTabFromEntry(tabEntry, tabState))
            }
            callback.onTabsRestored(tabs)
        } catch (e: SQLException) {
            Log.e(tag, "Error while reading tabs from disk.", e)
            callback.onError(e)
        }
    }

    /**
     * Save the current tab information to the database.
     *
     * @param tab The [Tab] to be saved.
     */
    suspend fun saveTabState(tab: Tab) {
        // Only these four fields go into the row. The per-tab byte state is not written here.
        val tabEntry = TabEntry(
            tab.id,
            tab.currentUrl,
            tab.title,
            tab.isSelected
        )
        try {
            val tabEntryDao = browserDatabaseHelper.obtainTabDao()
            tabEntryDao.save(tabEntry)
        } catch (e: SQLException) {
            Log.e(tag, "Unable to save tab state.", e)
        }
    }

    suspend fun saveTabs(tabs: List<Tab>) {
        // Saves one tab at a time, in list order. A failed save is logged inside saveTabState and
        // does not stop the remaining tabs.
        tabs.forEach { saveTabState(it) }
    }

    companion object {
        private const val TAB_BACKUP_PREFIX = "tab_backup_"
        private const val WRITE_TAB_BACKUP_ERROR = "WriteTabBackupError"
        private const val SAVE_TAB_TO_DATABASE_ERROR = "SaveTabToDatabaseError"
        private const val DELETE_TAB_FROM_DATABASE_ERROR = "DeleteTabFromDatabaseError"
        private const val DELETE_TABS_FROM_DATABASE_ERROR = "DeleteTabsFromDatabaseError"

        private const val READ_TAB_BACKUP_ERROR = "ReadTabBackupError"
        private const val READ_TAB_BACKUP_SECURITY_EXCEPTION = "ReadTabBackupSecurityException"
        private const val DELETE_TAB_BACKUP_ERROR = "DeleteTabBackupError"
    }
}

/*
 * Builds each DAO on demand around a writable database taken from the one OpenHelperFacade passed
 * in. Every accessor follows the same path: start the database fetch as a GlobalScope coroutine,
 * suspend until it finishes, then hand the result to a new DAO. Nothing is cached, so each call
 * constructs a fresh DAO and requests the writable database again.
 */
package com.amazon.enterprise.access.android.browser.data

import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksDao
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksDao
import com.amazon.enterprise.access.android.browser.data.history.HistoryDao
import com.amazon.enterprise.access.android.browser.data.tabs.TabDao
import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItemDao
import com.amazon.enterprise.access.android.shared.data.catalog.TopServiceItemDao
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Helper to obtain DAOs for the storage.
 */
class BrowserDatabaseHelperImpl(
    private val repositoryOpenHelper: OpenHelperFacade
) : BrowserDatabaseHelper {

    private val tag = BrowserDatabaseHelperImpl::class.java.simpleName

    override suspend fun obtainActiveBookmarksDao(): ActiveBookmarksDao {
        // The fetch runs on Dispatchers.Default, the GlobalScope default, not on the caller's
        // dispatcher. Await rethrows any exception from getWritableDatabase. Because the job is
        // not a child of the caller, cancelling the caller does not cancel the fetch.
        return ActiveBookmarksDao(
            sqLiteDatabase = GlobalScope.async {
                repositoryOpenHelper.getWritableDatabase()
            }.await()
        )
    }

    override suspend fun obtainHistoryDao(): HistoryDao {
        return HistoryDao(
            sqLiteDatabase = GlobalScope.async {
                repositoryOpenHelper.getWritableDatabase()
            }.await()
        )
    }

    override suspend fun obtainTopServiceItemDao(): TopServiceItemDao {
        return TopServiceItemDao(
            sqLiteDatabase = GlobalScope.async {
                repositoryOpenHelper.getWritableDatabase()
            }.await()
        )
    }

    override suspend fun obtainTabDao(): TabDao {
        return TabDao(
            sqLiteDatabase = GlobalScope.async {
                repositoryOpenHelper.getWritableDatabase()
            }.await()
        )
    }

    /**
     * The return type is narrowed to LegacyBookmarksDao, which must be a BookmarksDao subtype to
     * satisfy the interface.
     */
    override suspend fun obtainLegacyBookmarksDao(): LegacyBookmarksDao {
        return LegacyBookmarksDao(
            sqLiteDatabase = GlobalScope.async {
                repositoryOpenHelper.getWritableDatabase()
            }.await()
        )
    }

    override suspend fun obtainServiceCatalogItemDao(): ServiceCatalogItemDao {
        return ServiceCatalogItemDao(
            sqLiteDatabase = GlobalScope.async {
                repositoryOpenHelper.getWritableDatabase()
            }.await()
        )
    }
}

/*
 * Opens the encrypted "app" database with a password from the base class and caches the readable
 * and writable handles, so later calls reuse them. If an open fails with anything other than
 * DatabaseUpgradeFailedException, the helper is rebuilt with the base class's database hook and
 * the open is tried once more. That rebuilt helper stays in place for all later opens.
 */
package com.amazon.enterprise.access.android.shared.data.database

import android.content.Context
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import net.sqlcipher.database.SQLiteDatabase

class AppOpenHelperFacadeImpl(
    private val context: Context,
    preferencesHelper: PreferencesHelper,
    symmetricCryptoHelper: SymmetricHelper
) : OpenHelperFacade(preferencesHelper, symmetricCryptoHelper) {
    private val DATABASE_NAME = "app"

    private val DATABASE_VERSION = 1

    /**
     * Declared var because handleDatabaseVersionException swaps in a helper built with the hook.
     */
    private var openHelper: OpenHelper =
        OpenHelper(context, DATABASE_NAME, DATABASE_VERSION)

    /**
     * Both handles are null until their first successful open and are cached separately.
     */
    private var readableDatabase: SQLiteDatabase? = null
    private var writableDatabase: SQLiteDatabase? = null

    /**
     * The ?: short-circuits, so the password is looked up only when no handle is cached yet.
     */
    private suspend fun getReadableDatabaseInternal(): SQLiteDatabase =
        (readableDatabase ?: openHelper.getReadableDatabase(getDatabasePassword(DATABASE_NAME)))
            .also { readableDatabase = it }


    private suspend fun getWritableDatabaseInternal(): SQLiteDatabase =
        (writableDatabase ?: openHelper.getWritableDatabase(getDatabasePassword(DATABASE_NAME)))
            .also {
                writableDatabase = it
            }

    // Recreates the helper with the database hook and retries the open.
    private suspend fun handleDatabaseVersionException(handler: suspend () -> SQLiteDatabase): SQLiteDatabase {
        Logger.d(logTag(), "Error occurred while trying to open database. Trying to open using v3")
        // The swap is permanent, yet a handle already cached from the old helper is kept and
        // reused.
        openHelper = OpenHelper(context, DATABASE_NAME, DATABASE_VERSION, getDatabaseHook())
        // A second failure propagates to the caller; there is no further retry.
        return handler()
    }

    override suspend fun getReadableDatabase(): SQLiteDatabase =
        try {
            getReadableDatabaseInternal()
        } catch (e: Exception) {
            // Upgrade failures are rethrown unchanged instead of being retried with the hooked
            // helper.
            if (e is DatabaseUpgradeFailedException) {
                throw e
            }
            handleDatabaseVersionException { getReadableDatabaseInternal() }
        }

    override suspend fun getWritableDatabase(): SQLiteDatabase =
        try {
            getWritableDatabaseInternal()
        } catch (e: Exception) {
            if (e is DatabaseUpgradeFailedException) {
                throw e
            }
            handleDatabaseVersionException { getWritableDatabaseInternal() }
        }

}

package com.amazon.enterprise.access.android.shared.data.database

import android.content.Context
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import net.sqlcipher.database.SQLiteDatabase

/**
 * A Database Helper class to access the encrypted browser database
 */
internal class BrowserOpenHelperFacadeImpl constructor(
    private val context: Context,
    preferencesHelper: PreferencesHelper,
    symmetricCryptoHelper: SymmetricHelper
) : OpenHelperFacade(preferencesHelper, symmetricCryptoHelper) {
    private var openHelper: OpenHelper
    /**
     * Each handle is opened once and then reused, so the password is looked up only on that first
     * open.
     */
    private var readableDatabase: SQLiteDatabase? = null
    private var writableDatabase: SQLiteDatabase? = null
    private val DATABASE_NAME = "browser"
    private val DATABASE_VERSION = 4

    init {
        this.openHelper = OpenHelper(context, DATABASE_NAME, DATABASE_VERSION)
    }

    /**
     * If opening throws, the field stays null, so the next call fetches the password and tries
     * again.
     */
    internal suspend fun BrowserOpenHelperFacadeImpl.getReadableDatabaseInternal(): SQLiteDatabase {
        if (readableDatabase == null) {
            val dbPassword = getDatabasePassword(DATABASE_NAME)
            readableDatabase = openHelper.getReadableDatabase(dbPassword)
        }
        return readableDatabase!!
    }

    internal suspend fun BrowserOpenHelperFacadeImpl.getWritableDatabaseInternal(): SQLiteDatabase {
        if (writableDatabase == null) {
            val dbPassword = getDatabasePassword(DATABASE_NAME)
            writableDatabase = openHelper.getWritableDatabase(dbPassword)
        }
        return writableDatabase!!
    }

    /**
     * Recreates the open helper with the database hook and retries opening the database through the given callback.
     */
    private suspend fun handleDatabaseVersionException(
        callback: suspend () -> SQLiteDatabase
    ): SQLiteDatabase {
        Logger.d(logTag(), "Error occurred while trying to open database. Trying to open using v3")
        // This replaces the helper for every later open, not just this retry. An exception from
        // the retry is not caught again.
        openHelper =
            OpenHelper(
                context,
                DATABASE_NAME,
                DATABASE_VERSION,
                getDatabaseHook()
            )
        return callback()
    }

    /**
     * Get a read only instance of the database. A database upgrade (migration) failure is rethrown; other errors trigger a retry.
     */
    override suspend fun getReadableDatabase(): SQLiteDatabase {
        return try {
            getReadableDatabaseInternal()
        } catch (ex: Exception) {
            // Only upgrade failures skip the hooked retry. Every other exception gets exactly one
            // retry.
            if (ex is DatabaseUpgradeFailedException) throw ex else handleDatabaseVersionException { getReadableDatabaseInternal() }
        }
    }

    /**
     * Get a writable instance of the database. A database upgrade (migration) failure is rethrown; other errors trigger a retry.
     */
    override suspend fun getWritableDatabase(): SQLiteDatabase {
        return try {
            getWritableDatabaseInternal()
        } catch (ex: Exception) {
            if (ex is DatabaseUpgradeFailedException) throw ex else handleDatabaseVersionException { getWritableDatabaseInternal() }
        }
    }
}

/*
 * Base for classes that hand out the encrypted database. It supplies the keying hook and the
 * per-database password, and leaves opening readable and writable handles to subclasses. The
 * password is kept encrypted in preferences under the database name and is generated and stored on
 * first use.
 */
package com.amazon.enterprise.access.android.shared.data.database

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook

abstract class OpenHelperFacade(
    private val preferencesHelper: PreferencesHelper,
    private val symmetricCryptoHelper: SymmetricHelper
) {
    fun getDatabaseHook(): SQLiteDatabaseHook = object : SQLiteDatabaseHook {
        override fun preKey(database: SQLiteDatabase?) {
        }

        // This runs after the key is applied and makes the library use SQLCipher 3 compatible
        // settings for this database.
        override fun postKey(database: SQLiteDatabase?) {
            Logger.warn(
                this.logTag(),
                "Changing cipher compatibility to SQLCipher v3"
            )
            // Open the database in SQLCipher 3 compatibility mode
            database?.rawExecSQL("PRAGMA cipher_compatibility=3")
        }
    }

    suspend fun getDatabasePassword(databaseName: String): String = try {
        val encryptedPassword = preferencesHelper.getStringValue(databaseName)

        symmetricCryptoHelper.decrypt(encryptedPassword).also {
            Logger.verbose(it.logTag(), "Password for $databaseName loaded")
        }
    } catch (e: KeyNotFoundException) {
        Logger.warn(this.logTag(), "Could not find password for $databaseName")
        val newPassword = symmetricCryptoHelper.generateRandomKey()
        val encryptedPassword = symmetricCryptoHelper.encrypt(newPassword)
        preferencesHelper.storeStringValue(databaseName, encryptedPassword)
        newPassword
    }

    abstract suspend fun getReadableDatabase(): SQLiteDatabase
    abstract suspend fun getWritableDatabase(): SQLiteDatabase
}

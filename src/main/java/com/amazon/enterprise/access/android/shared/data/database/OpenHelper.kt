/*
 * Opens and migrates an SQLCipher-encrypted database whose schema and upgrade steps are SQL
 * scripts stored in the app's assets. When the database is created, the whole schema script runs.
 * On upgrade, one script per version step runs in order, and any failure aborts the upgrade with
 * DatabaseUpgradeFailedException. The password-taking accessors delegate to the library helper,
 * logging and rethrowing SQLiteException, and deleteDatabase closes the helper before removing the
 * database file.
 */
package com.amazon.enterprise.access.android.shared.data.database

import android.content.Context
import android.database.sqlite.SQLiteException
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.io.use
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SQLiteOpenHelper

internal class OpenHelper(context: Context, databaseName: String, version: Int, databaseHook: SQLiteDatabaseHook? = null) :
    SQLiteOpenHelper(context, databaseName, null, version, databaseHook, ErrorHandler()) {

    private val context: Context = context
    private val tag = OpenHelper::class.java.simpleName
    private val schemaSuffix = "_schema.sql"
    private val upgradeScriptName = "${databaseName}_from_%d_to_%d.sql"

    init {
        // The native SQLCipher libraries are loaded when the helper is built, before any database
        // is opened through it.
        @Suppress("DEPRECATION")
        SQLiteDatabase.loadLibs(context)
    }

    private fun createSchema(sqLiteDatabase: SQLiteDatabase) =
        executeSqlStatements(databaseName + schemaSuffix, sqLiteDatabase)

    private fun deleteDatabaseInternal(context: Context?, databaseName: String?) {
        if (databaseName != null && context != null) {
            Logger.debug(tag, "Deleting database $databaseName")
            context.deleteDatabase(databaseName)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext", "SpreadOperator")
    private fun executeSqlStatements(scriptName: String, sqLiteDatabase: SQLiteDatabase) {
        // The script is read from assets as UTF-8, and a missing asset makes open throw, which
        // propagates to the caller.
        context.assets.open(scriptName).use { inputStream ->
            BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { reader ->
                val statements: String = reader.readText()

                // Every semicolon ends a statement, so a script must not hold semicolons inside
                // literals or trigger bodies; blank pieces, such as the text after the last
                // semicolon, are dropped.
                statements.split(";")
                    .filter { it.isNotBlank() }
                    .forEach { sqLiteDatabase.execSQL(it) }
            }
        }
    }

    private fun updateDatabase(currentVersion: Int, sqLiteDatabase: SQLiteDatabase) =
        try {
            val nextVersion = currentVersion + 1
            // For example, database "x" at version 2 loads the asset "x_from_2_to_3.sql".
            val requestedUpdateScript = String.format(upgradeScriptName, currentVersion, nextVersion)

            Logger.info(tag, "Preparing to upgrade database from $currentVersion to $nextVersion", true)
            executeSqlStatements(requestedUpdateScript, sqLiteDatabase)
            Logger.info(tag, "Successfully upgraded database from $currentVersion to $nextVersion", true)
        } catch (ex: Exception) {
            Logger.error(tag, "Unable to run database upgrade script $currentVersion to ${currentVersion + 1}: $ex")
            // The exception is rethrown so onUpgrade can wrap it and stop the remaining steps.
            throw ex
        }

    //  region Open Helper Overrides
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) = createSchema(sqLiteDatabase)

    /**
     * A downgrade is only logged, and no script is run for it.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) =
        Logger.debug(tag, "onDowngrade called for $databaseName database: $oldVersion (old) to $newVersion (new) ")

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.debug(tag, "Newer version of $databaseName database found, upgrading from $oldVersion to $newVersion")
        // Each single step runs in turn, so going from 1 to 4 runs the 1-to-2, 2-to-3 and 3-to-4
        // scripts; the first failure ends the loop with DatabaseUpgradeFailedException.
        for (i in oldVersion until newVersion) {
            try {
                updateDatabase(i, sqLiteDatabase)
            } catch (e: Exception) {
                val msg = "Unable to run upgrade for ${databaseName}database from $oldVersion to $newVersion: $e"

                Logger.error(tag, msg)
                throw DatabaseUpgradeFailedException(msg)
            }
        }
    }

    //  endregion

    //  region Open Helper API
    @Suppress("NestedBlockDepth", "TooGenericExceptionCaught", "SwallowedException")
    override fun getReadableDatabase(password: CharArray): SQLiteDatabase {
        try {
            // The non-null assertion turns a null from the library into a NullPointerException,
            // which this catch does not handle.
            return super.getReadableDatabase(password)!!
        } catch (ex: SQLiteException) {
            Logger.error(tag, "Cannot open database: $ex")
            ex.printStackTrace()
            throw ex
        }
    }

    /**
     * The string is converted so that both overloads share the same logging path.
     */
    override fun getReadableDatabase(password: String): SQLiteDatabase {
        return getReadableDatabase(password.toCharArray())
    }

    @Suppress("NestedBlockDepth", "TooGenericExceptionCaught", "SwallowedException")
    override fun getWritableDatabase(password: CharArray): SQLiteDatabase {
        try {
            return super.getWritableDatabase(password)!!
        } catch (ex: SQLiteException) {
            Logger.error(tag, "Cannot open database: $ex")
            ex.printStackTrace()
            throw ex
        }
    }

    /**
     * This converts the string like the readable overload does and reuses the char-array path.
     */
    override fun getWritableDatabase(password: String): SQLiteDatabase {
        return getWritableDatabase(password.toCharArray())
    }

    //  endregion

    fun deleteDatabase() {
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            // Closing first releases this helper's open database before the file is removed, and
            // close errors must not block the deletion.
            close()
        } catch (ex: Exception) {
            //  Errors while closing are ignored before the database is deleted
        }

        deleteDatabaseInternal(context, databaseName)
    }
}

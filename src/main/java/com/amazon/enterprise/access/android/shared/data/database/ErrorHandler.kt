/*
 * Receives SQLCipher's corruption callback and only writes a debug log entry; it takes no other
 * action on the database.
 */
package com.amazon.enterprise.access.android.shared.data.database

import com.amazon.enterprise.access.android.shared.utils.Logger
import net.sqlcipher.DatabaseErrorHandler
import net.sqlcipher.database.SQLiteDatabase

class ErrorHandler : DatabaseErrorHandler {
    private val tag: String = ErrorHandler::class.java.simpleName

    override fun onCorruption(dbObj: SQLiteDatabase?) {
        Logger.d(tag, "Database corrupted")
    }
}

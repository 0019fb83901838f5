/*
 * Wraps one SQLCipher database, given at construction, with table-level delete, upsert and query
 * helpers. Each method builds a where clause from a column name and a value and passes it to that
 * same database. The String overloads bind the value as an argument, while the Int overloads write
 * the number into the SQL text. Callers own the returned cursors.
 */
package com.amazon.enterprise.access.android.shared.data.database

import android.content.ContentValues
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

abstract class DatabaseContentProvider(private val sqLiteDatabase: SQLiteDatabase) {

    fun delete(
        tableName: String,
        columnName: String?,
        value: String?
    ) {
        // A null or empty column name gives a null clause, and a delete with no where clause
        // removes every row in the table.
        var whereClause: String? =
            if (columnName == null || columnName.isEmpty()) {
                null
            } else {
                "$columnName=?"
            }
        // The value is bound as an argument instead of being spliced into the SQL
        val whereArgs: Array<String>? = if (whereClause == null) null else arrayOf(value.toString())
        sqLiteDatabase.delete(
            tableName,
            whereClause,
            whereArgs
        )
    }

    fun delete(
        tableName: String,
        columnName: String?,
        value: Int
    ) {
        // The Int goes straight into the SQL, e.g. column "id" and 5 give "id=5", so no arguments
        // are bound.
        var whereClause: String? =
            if (columnName == null || columnName.isEmpty()) {
                null
            } else {
                "$columnName=$value"
            }
        sqLiteDatabase.delete(
            tableName,
            whereClause,
            null
        )
    }

    fun deleteOldEntries(
        tableName: String,
        columnName: String?,
        value: String?
    ) {
        // Deletes rows whose column compares below the value, e.g. "created<?" bound to "100".
        var whereClause: String? =
            if (columnName == null || columnName.isEmpty()) {
                null
            } else {
                "$columnName<?"
            }
        // The value is bound as an argument instead of being spliced into the SQL
        val whereArgs: Array<String>? = if (whereClause == null) null else arrayOf(value.toString())
        sqLiteDatabase.delete(
            tableName,
            whereClause,
            whereArgs
        )
    }

    fun insertOrUpdate(
        tableName: String,
        values: ContentValues
    ) {
        // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is removed and the
        // new one inserted, so one call covers both insert and update.
        sqLiteDatabase.insertWithOnConflict(
            tableName, null,
            values, SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    fun queryForAll(
        tableName: String,
        columns: Array<out String?>,
        orderBy: String? = null
    ): Cursor {
        // With no selection every row is returned; orderBy is raw ORDER BY text, and null leaves
        // the order unspecified.
        return sqLiteDatabase.query(
            tableName, columns, null, null,
            null, null, orderBy
        )
    }

    fun queryForKey(
        tableName: String,
        columns: Array<out String?>,
        keyColumn: String,
        keyName: String
    ): Cursor {
        return sqLiteDatabase.query(
            tableName, columns,
            "$keyColumn=?", arrayOf(keyName), null,
            null, null
        )
    }

    fun queryForKey(
        tableName: String,
        columns: Array<out String?>,
        keyColumn: String,
        keyName: Int
    ): Cursor {
        // The Int key is inlined, e.g. "id=7", rather than bound.
        return sqLiteDatabase.query(
            tableName, columns,
            "$keyColumn=$keyName", null, null,
            null, null
        )
    }
}

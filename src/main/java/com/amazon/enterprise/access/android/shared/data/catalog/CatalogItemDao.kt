package com.amazon.enterprise.access.android.shared.data.catalog

import android.content.ContentValues
import com.amazon.enterprise.access.android.shared.data.database.DatabaseContentProvider
import com.amazon.enterprise.access.android.shared.utils.Logger
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * DAO to query and update the generic catalog data in SQLite
 * Convert SQLite data into object and vice versa
 * Use SQLiteDatabase for update and query operations
 * @param sqLiteDatabase Encrypted SQLiteDatabase
 */
abstract class CatalogItemDao<T : CatalogItem>(private val sqLiteDatabase: SQLiteDatabase) :
    DatabaseContentProvider(sqLiteDatabase) {

    abstract val tableName: String

    abstract val primaryKey: String

    abstract val tableColumns: Array<String>

    /**
     * Must name the columns in the same order as each item's databaseColumnValues, because the
     * bulk insert pairs the names with the values by position.
     */
    abstract val columnNamesString: String

    private val tag = CatalogItemDao::class.java.simpleName

    /**
     * Batch create and update the existing catalogs
     * @param items List of data model items
     */
    fun bulkCreateOrUpdate(items: List<T>) {
        // Returning here keeps an empty list from reaching transformDataModelToSqlStatement and
        // logging a success for no work.
        if (items.isEmpty()) {
            Logger.info(tag, "Received empty list for catalog items, no update needed")
            return
        }
        // Combine data and transform into sql statement
        val sqlStatements = transformDataModelToSqlStatement(items)
        // Execute sql statement
        sqlStatements.forEach { execSQL(it) }
        Logger.success(tag, "Successfully executed sql statements for catalog update", true)
    }

    /**
     * Delete all data from database
     */
    fun clear() {
        // A null where clause removes every row of the table.
        super.delete(tableName, null, null)
    }

    /**
     * Create or update row in database
     * @param entry Object of the data model
     */
    fun createOrUpdate(entry: T) {
        val contentValues = transformDataModelToDBValues(entry)
        super.insertOrUpdate(tableName, contentValues)
    }

    abstract fun transformDataModelToDBValues(entry: T): ContentValues

    /**
     * Run raw SQL statement
     * @param sqlQuery SQL statement
     */
    fun execSQL(sqlQuery: String) {
        // The text runs with no bind arguments, so every value must already be escaped inside
        // databaseColumnValues.
        sqLiteDatabase.rawExecSQL(sqlQuery)
    }

    /**
     * Query for all rows without where clause
     * @return list of catalog items
     */
    fun queryForAll(): List<T> {
        val cursor = super.queryForAll(tableName, tableColumns, null)
        val items = mutableListOf<T>()
        // use closes the cursor even if cursorToDataModel throws partway through the rows.
        cursor.use {
            if (it.count != 0) {
                it.moveToFirst()
                while (!it.isAfterLast) {
                    items.add(cursorToDataModel(it))
                    it.moveToNext()
                }
            }
        }
        return items
    }

    /**
     * Helper function to transform the cursor into object
     * @param cursor SQLite database cursor
     * @return data model object
     */
    fun transformCursorToDataModel(cursor: Cursor): T? =
        cursor.use {
            // Only the first row is mapped. An empty cursor gives null.
            if (it.count != 0) {
                it.moveToFirst()
                val catalog = cursorToDataModel(it)
                it.close()
                catalog
            } else {
                it.close()
                null
            }
        }

    abstract fun cursorToDataModel(cursor: Cursor): T

    /**
     * Transform the list of data objects into sql statements
     * @param entries List of data model objects
     * @return list of sql statements
     */
    fun transformDataModelToSqlStatement(entries: List<T>): List<String> {
        val sqlQueries = mutableListOf<String>()
        // Validate data items
        val validatedItems = validateData(entries)
        // validateData may drop every entry. Returning here keeps last() below from throwing on an
        // empty list.
        if (validatedItems.isEmpty()) {
            return sqlQueries
        }
        val sqlBuilder = StringBuilder()
        // Assemble sql queries, starting a new statement once one exceeds 500000 characters
        val sqlQueryPrefix = "INSERT OR REPLACE INTO $tableName ($columnNamesString) VALUES "
        sqlBuilder.append(sqlQueryPrefix)
        // This stops one item short so the last item can be appended after the loop with ";"
        // instead of ", ".
        for (i in 0 until validatedItems.size - 1) {
            sqlBuilder.append(validatedItems[i].databaseColumnValues)
            // The length is checked after appending, so a statement can pass 500000 characters by
            // up to one row. If the final flush happens at the second-to-last item, the closing
            // statement holds only the last item, which is still valid SQL.
            if (sqlBuilder.length > 500000) {
                // Each sql statement must end with semicolon
                sqlBuilder.append(";")
                sqlQueries.add(sqlBuilder.toString())
                // Clean the sql builder and start a new sql statement
                sqlBuilder.setLength(0)
                sqlBuilder.append(sqlQueryPrefix)
            } else {
                sqlBuilder.append(", ")
            }
        }
        sqlBuilder.append(validatedItems.last().databaseColumnValues).append(";")
        sqlQueries.add(sqlBuilder.toString())
        Logger.success(
            tag,
            "Successfully transformed ${validatedItems.size} into ${sqlQueries.size} sql statements",
            true
        )
        return sqlQueries
    }

    /**
     * Data items need to be validated against the database policy
     * @param entries List of data model objects
     * @return cleaned up list of transformed items
     */
    abstract fun validateData(entries: List<T>): List<T>
}

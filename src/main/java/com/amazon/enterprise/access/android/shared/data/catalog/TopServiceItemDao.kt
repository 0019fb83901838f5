package com.amazon.enterprise.access.android.shared.data.catalog

import android.content.ContentValues
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * DAO implementation for Top Service Catalog
 * Perform create/update and query operations
 */
class TopServiceItemDao(private val sqLiteDatabase: SQLiteDatabase) :
    CatalogItemDao<TopServiceItem>(sqLiteDatabase) {

    override val tableName: String = TopServiceItem.TABLE_NAME

    /**
     * Deletes and lookups in this DAO use the rank column, not this key.
     */
    override val primaryKey: String = TopServiceItem.COLUMN_NAME_URL

    override val tableColumns: Array<String> =
        arrayOf(TopServiceItem.COLUMN_NAME_URL, TopServiceItem.COLUMN_NAME_RANK)

    override val columnNamesString: String = TopServiceItem.DATABASE_COLUMN_NAMES

    /**
     * Delete rows in SQLite database for a list of catalog ranks
     */
    fun deleteIds(ranks: List<Int>) {
        // Every row with the given rank is removed, one call per rank. An empty list deletes
        // nothing.
        ranks.forEach { super.delete(tableName, TopServiceItem.COLUMN_NAME_RANK, it) }
    }

    /**
     * Get catalog item by rank
     * @param rank The rank column for top services
     */
    fun queryForId(rank: Int): TopServiceItem? {
        // If several rows share a rank, only the first is returned. No match gives null.
        val cursor = super.queryForKey(tableName, tableColumns, TopServiceItem.COLUMN_NAME_RANK, rank)
        return transformCursorToDataModel(cursor)
    }

    /**
     * No url validation for top services, entries are returned as they are
     */
    override fun validateData(entries: List<TopServiceItem>): List<TopServiceItem> = entries

    override fun cursorToDataModel(cursor: Cursor): TopServiceItem {
        val url =
            cursor.getString(cursor.getColumnIndexOrThrow(TopServiceItem.COLUMN_NAME_URL))
        val rank = cursor.getInt(cursor.getColumnIndexOrThrow(TopServiceItem.COLUMN_NAME_RANK))
        return TopServiceItem(url, rank)
    }

    override fun transformDataModelToDBValues(entry: TopServiceItem): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(TopServiceItem.COLUMN_NAME_URL, entry.url)
        contentValues.put(TopServiceItem.COLUMN_NAME_RANK, entry.rank)
        return contentValues
    }
}

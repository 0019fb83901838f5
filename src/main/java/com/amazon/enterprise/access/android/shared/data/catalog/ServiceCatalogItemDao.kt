/*
 * Stores and reads ServiceCatalogItem rows in the service_catalog table, keyed by url. Bulk writes
 * pass through validateData, which drops entries whose url fails the catalog regex, before the
 * base class builds INSERT OR REPLACE statements from the remaining items. Reads go through the
 * base class queries and are turned back into items by cursorToDataModel.
 */
package com.amazon.enterprise.access.android.shared.data.catalog

import android.content.ContentValues
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.Utils
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

/**
 * DAO implementation for Service Catalog
 * Perform create/update and query operations
 */
class ServiceCatalogItemDao(private val sqLiteDatabase: SQLiteDatabase) :
    CatalogItemDao<ServiceCatalogItem>(sqLiteDatabase) {
    override val tableName: String = ServiceCatalogItem.TABLE_NAME

    /**
     * The url column is the key that deleteIds and queryForId match on.
     */
    override val primaryKey: String = ServiceCatalogItem.COLUMN_NAME_URL

    override val tableColumns: Array<String> =
        arrayOf(ServiceCatalogItem.COLUMN_NAME_URL, ServiceCatalogItem.COLUMN_NAME_IS_DISCOVERABLE)

    override val columnNamesString: String = ServiceCatalogItem.DATABASE_ALL_COLUMN_NAMES

    // Valid url regex is by our own definition
    private val validServiceUrlRegex = ServiceCatalogItem.CATALOG_VALID_URL_REGEX_PATTERN.toRegex()

    private val tag = ServiceCatalogItemDao::class.java.simpleName

    /**
     * Delete rows in SQLite database for a list of catalog urls
     */
    fun deleteIds(urls: List<String>) {
        // Runs one delete per url, so an empty list deletes nothing.
        urls.forEach { super.delete(tableName, primaryKey, it) }
    }

    /**
     * Get catalog item by url natural id
     * @param url The web application url
     */
    fun queryForId(url: String): ServiceCatalogItem? {
        val cursor = super.queryForKey(tableName, tableColumns, primaryKey, url)
        // Gives the first matching row as an item, or null when no row matches.
        return transformCursorToDataModel(cursor)
    }

    override fun validateData(entries: List<ServiceCatalogItem>): List<ServiceCatalogItem> {
        val checkedItems = mutableListOf<ServiceCatalogItem>()
        for (item in entries) {
            if (item.url.matches(validServiceUrlRegex)) {
                checkedItems.add(item)
            } else {
                Logger.error(tag, "Invalid URL found: ${item.url}")
            }
        }
        // With 5 entries and 3 valid, this reports 2 invalid items.
        Logger.success(
            tag,
            "Total ${entries.size} Service catalog item validated. Found ${checkedItems.size} valid items and ${entries.size - checkedItems.size} invalid items",
            true
        )
        return checkedItems
    }

    override fun cursorToDataModel(cursor: Cursor): ServiceCatalogItem {
        val url =
            cursor.getString(cursor.getColumnIndexOrThrow(ServiceCatalogItem.COLUMN_NAME_URL))
        // The flag is read as an integer here and turned into a Boolean on the next line.
        val intValue =
            cursor.getInt(cursor.getColumnIndexOrThrow(ServiceCatalogItem.COLUMN_NAME_IS_DISCOVERABLE))
        val isDiscoverable = with(Utils.Database) { intValue.isSuccessCode() }
        return ServiceCatalogItem(url, isDiscoverable)
    }

    override fun transformDataModelToDBValues(entry: ServiceCatalogItem): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(ServiceCatalogItem.COLUMN_NAME_URL, entry.url)
        contentValues.put(ServiceCatalogItem.COLUMN_NAME_IS_DISCOVERABLE, entry.isDiscoverable)
        return contentValues
    }
}

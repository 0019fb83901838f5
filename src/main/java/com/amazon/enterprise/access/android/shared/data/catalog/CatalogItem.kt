package com.amazon.enterprise.access.android.shared.data.catalog

/**
 * Interface for each specific catalog data to extend from
 */
interface CatalogItem {
    /**
     * Transforms data model object into database input format with the same column order as [columnNamesString]
     */
    val databaseColumnValues: String
}

package com.amazon.enterprise.access.android.shared.data.catalog

import com.google.gson.annotations.SerializedName

/**
 * Data class for Service Catalog item
 */
data class ServiceCatalogItem(
    val url: String,
    @SerializedName("is_discoverable") val isDiscoverable: Boolean,
) : CatalogItem {
    // Single quotes are doubled so the url stays a single SQL string literal
    override val databaseColumnValues: String
        get() = "('${url.replace("'", "''")}', $isDiscoverable)"

    companion object {
        const val TABLE_NAME = "service_catalog"
        const val COLUMN_NAME_URL = "url"
        const val COLUMN_NAME_IS_DISCOVERABLE = "is_discoverable"

        /**
         * The order must match databaseColumnValues: url first, then is_discoverable.
         */
        const val DATABASE_ALL_COLUMN_NAMES = "$COLUMN_NAME_URL, $COLUMN_NAME_IS_DISCOVERABLE"
        /**
         * Only letters, digits and _ . - / ? & = are allowed, so a single quote or a colon never
         * passes.
         */
        const val CATALOG_VALID_URL_REGEX_PATTERN = """[a-zA-Z0-9_.\-/?&=]*"""
    }
}

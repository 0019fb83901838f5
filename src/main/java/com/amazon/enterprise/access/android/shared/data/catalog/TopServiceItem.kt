package com.amazon.enterprise.access.android.shared.data.catalog

/**
 * Data class for Top Service item
 */
data class TopServiceItem(
    val url: String,
    val rank: Int,
) : CatalogItem {
    // Single quotes are doubled so the url stays a single SQL string literal
    override val databaseColumnValues: String
        get() = "('${url.replace("'", "''")}', $rank)"

    companion object {
        const val TABLE_NAME = "top_services"
        const val COLUMN_NAME_URL = "url"
        const val COLUMN_NAME_RANK = "rank"

        /**
         * The order must match databaseColumnValues. For example, ("a.com", 3) becomes "('a.com',
         * 3)", url then rank.
         */
        const val DATABASE_COLUMN_NAMES = "$COLUMN_NAME_URL, $COLUMN_NAME_RANK"
    }
}

/*
 * Describes one row of the app_entries table and keeps the table and column names as constants
 * that queries can share.
 */
package com.amazon.enterprise.access.android.shared.data

/**
 * Represents an entry in the app_entries table
 */
class AppEntry (
    val key: String,
    val value: String,
    val creationTime: String,
    val updateTime: String,
) {
    companion object {
        const val TABLE_NAME = "app_entries"

        /**
         * Changing any of these names changes which column queries address, so an existing table
         * would no longer match.
         */
        const val COLUMN_NAME_KEY = "entry_key"
        const val COLUMN_NAME_VALUE = "entry_value"
        const val COLUMN_NAME_CREATION_TIME = "creation_time"
        const val COLUMN_NAME_UPDATE_TIME = "update_time"
    }
}

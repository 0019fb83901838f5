/*
 * Holds one tab row in memory and names the table and columns that TabDao reads and writes.
 */
package com.amazon.enterprise.access.android.browser.data.tabs

class TabEntry(
    val id: String,
    val url: String,
    val title: String,
    val selected: Boolean
) {
    companion object {
        const val TABLE_NAME = "tab_entry"
        const val COLUMN_TAB_ID = "tab_id"
        const val COLUMN_IS_SELECTED = "is_selected"
        const val COLUMN_URL = "url"
        const val COLUMN_TITLE = "title"
    }
}

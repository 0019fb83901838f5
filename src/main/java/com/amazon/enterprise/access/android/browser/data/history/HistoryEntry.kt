/*
 * Immutable record for one history row; the thumbnail defaults to empty when omitted.
 */
package com.amazon.enterprise.access.android.browser.data.history

data class HistoryEntry(
    val pageLoadId: String,
    val uri: String,
    val title: String,
    val timestamp: String,
    val thumbnail: String = ""
) {
    companion object {
    }
}

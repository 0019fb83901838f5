/*
 * A history list row that inflates the history_entry layout and shows one entry's URI and title.
 * Assigning historyEntry updates both text views at once, and assigning null blanks them.
 */
package com.amazon.enterprise.access.android.browser.ui.history

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry

class HistoryEntryView(context: Context) : RelativeLayout(context) {
    private val urlView: TextView
    private val titleView: TextView

    init {
        // The layout must be inflated into this view before the two text views can be looked up.
        View.inflate(getContext(), R.layout.history_entry, this)
        urlView = findViewById(R.id.history_entry_url)
        titleView = findViewById(R.id.history_entry_title)
    }

    var historyEntry: HistoryEntry? = null
        set(value) {
            field = value
            urlView.text = value?.uri
            titleView.text = value?.title
        }
}

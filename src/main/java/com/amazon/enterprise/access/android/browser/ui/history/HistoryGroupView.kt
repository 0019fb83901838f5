/*
 * A date header for one history group: bindGroup shows the group title and shows the divider for
 * every group except the first.
 */
package com.amazon.enterprise.access.android.browser.ui.history

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.amazon.enterprise.access.android.browser.R

class HistoryGroupView(context: Context) : RelativeLayout(context) {
    private val dateView: TextView
    private val dividerView: View

    init {
        inflate(context, R.layout.history_group, this)
        dateView = findViewById(R.id.history_group_date)
        dividerView = findViewById(R.id.history_group_divider)
    }

    fun bindGroup(groupName: String, groupPosition: Int) {
        dateView.text = groupName
        // Both branches set visibility because header views are recycled. A header reused from a
        // later position at position 0 must hide its divider again.
        if (groupPosition > 0) {
            dividerView.visibility = VISIBLE
        } else {
            dividerView.visibility = GONE
        }
    }
}

/*
 * Supplies the list rows for message center entries, building a MessageCenterView for a fresh slot
 * and rebinding a recycled one to the entry at the requested position. replaceEntries clears and
 * refills the backing array, so the list then holds exactly the given entries.
 */
package com.amazon.enterprise.access.android.ui.messagecenter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterEntry

class MessageCenterAdapter(private val context: Context,
                           private val presenter: MessageCenterContract.Presenter) :
        ArrayAdapter<MessageCenterEntry>(context, R.layout.list_item_message_center) {

    fun replaceEntries(messageCenterEntries: List<MessageCenterEntry>) {
        clear()
        addAll(messageCenterEntries)
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View =
            when (convertView) {
                // Any recycled row that is not a MessageCenterView throws.
                null -> MessageCenterView(context, presenter, getItem(position)!!)
                is MessageCenterView -> convertView.apply {
                    setMessageCenterEntry(getItem(position)!!)
                }
                else -> throw IllegalStateException("Instance should be of type MessageCenterView.")
            }

}

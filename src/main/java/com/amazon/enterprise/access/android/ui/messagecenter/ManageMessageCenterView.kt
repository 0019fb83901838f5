package com.amazon.enterprise.access.android.ui.messagecenter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterEntry

class ManageMessageCenterView(
    private val context: Context,
    attrs: AttributeSet
) : ListView(context, attrs) {

    private var adapter: MessageCenterAdapter? = null

    private var emptyView: TextView? = null

    /**
     * Binds a presenter to the view, allowing it to respond to changes in the data set and to pass
     * on user input.
     *
     * @param presenter   the [MessageCenterContract.Presenter]
     * @param emptyView   the [TextView] to be displayed when the list is empty
     */
    fun bindPresenter(presenter: MessageCenterContract.Presenter, emptyView: TextView) {
        this.adapter = MessageCenterAdapter(context, presenter)
        this.emptyView = emptyView
        // Empty state is set at bind time, so it is correct before any entries arrive.
        adapter().also { setAdapter(it) }
        updateEmptyView()
    }

    suspend fun removeEntry(entry: MessageCenterEntry) {
        adapter?.run {
            remove(entry)
            notifyDataSetChanged()
        }
        updateEmptyView()
    }

    suspend fun updateEntries(entries: List<MessageCenterEntry>) {
        adapter().replaceEntries(entries)
        updateEmptyView()
    }

    /**
     * Throws until bindPresenter has run, so updateEntries and removeEntry must only be called
     * after binding.
     */
    private fun adapter() = adapter!!

    /**
     * Shows the empty view only when the adapter holds zero entries and hides it otherwise. Needs
     * bindPresenter to have set both.
     */
    private fun updateEmptyView() {
        emptyView!!.visibility = when (adapter().count) {
            0 -> View.VISIBLE
            else -> View.GONE
        }
    }

}

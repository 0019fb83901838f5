/*
 * Hosts the message center screen: it sets the toolbar title, inflates the layout and connects the
 * list view and its empty-state text to the presenter. setPresenter must run before onCreateView,
 * because the presenter is unwrapped with !! when binding the list. Once the view exists,
 * onViewCreated asks the presenter to refresh, which fills the list.
 */
package com.amazon.enterprise.access.android.ui.messagecenter

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView

class MessageCenterFragment : Fragment(), BaseView<MessageCenterContract.Presenter> {

    private val logTag = MessageCenterFragment::class.java.simpleName

    private lateinit var messageCenterView: View

    private var presenter: MessageCenterContract.Presenter? = null

    private fun showTitle() {
        activity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.action_bar_label_message_center)
    }

    fun setPresenter(presenter: MessageCenterContract.Presenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.log(logTag, "Entered onCreateView for MessageCenterFragment")
        showTitle()
        messageCenterView = inflater!!.inflate(R.layout.fragment_message_center, container, false)
        // A retained instance survives activity recreation, such as a rotation, so the presenter
        // field is still set when onCreateView binds it again.
        retainInstance = true
        with(messageCenterView.findViewById<ManageMessageCenterView>(R.id.message_center)) {
            val emptyView = messageCenterView.findViewById<TextView>(R.id.empty_view_message_center)
            bindPresenter(presenter!!, emptyView)
            presenter?.attachView(this)
        }
        return messageCenterView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        Logger.log(logTag, "Entered onViewCreated for MessageCenterFragment")
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips the refresh when no presenter has been set.
        presenter?.refreshMessageCenter()
    }

}

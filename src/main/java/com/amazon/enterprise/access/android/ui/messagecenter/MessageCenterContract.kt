package com.amazon.enterprise.access.android.ui.messagecenter

import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterEntry
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Manages the coordination of ManageMessageCenterView (Presenter and View)
 */
class MessageCenterContract {
    /**
     * Defines the Presenter operations for loading, storing and deleting messages.
     *
     */
    interface Presenter {
        fun attachView(manageMessageCenterView: ManageMessageCenterView)
        /**
         * Moves pending push messages into the store, then shows every stored message.
         */
        fun refreshMessageCenter()
        suspend fun writeMessage(entries: List<MessageCenterEntry>)
        suspend fun onDeleteMessageClicked(entry: MessageCenterEntry)
    }

    /**
     * Marker interface for the BaseView<T>
     *
     */
    interface View : BaseView<Any?>
}

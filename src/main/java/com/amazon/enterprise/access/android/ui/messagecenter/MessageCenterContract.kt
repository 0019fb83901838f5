package com.amazon.enterprise.access.android.ui.messagecenter

import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterEntry
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Manages the coordination of ManageMessageCenterView (Presenter and View)
 */
class MessageCenterContract {
    /**
     * Defines the Presenter operations for loading and persisting message data.
     *
     */
    interface Presenter {
        /**
         * The view parameter is nullable, so the presenter has to cope with having no view
         * attached.
         */
        fun attachView(view: ManageMessageCenterView?)
        fun loadEntries()
        /**
         * Saving suspends but loadEntries does not, so callers can await a save but not a load.
         */
        suspend fun saveEntries(entries: List<MessageCenterEntry>)
        suspend fun saveEntry(entry: MessageCenterEntry)
    }

    /**
     * Marker interface for the BaseView<T>
     *
     */
    interface View : BaseView<Any?>
}

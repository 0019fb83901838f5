package com.amazon.enterprise.access.android.browser.ui.history

import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.ui.base.BaseView

/**
 * [HistoryContract] is an interface that provides a method that history view must implement.
 */
interface HistoryContract {

    /**
     * [View] is an interface that provides method that the history view must implement so that instance of History Repository can be set.
     */
    interface View : BaseView<Any> {
        /**
         * Sets the instance of HistoryRepository.
         *
         * @param repository [HistoryRepository] that needs to be set to use it in activity.
         */
        fun setHistoryRepository(repository: HistoryRepository)
    }
}

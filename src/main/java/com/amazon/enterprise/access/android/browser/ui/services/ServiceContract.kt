package com.amazon.enterprise.access.android.browser.ui.services

import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.ui.base.BaseView

/**
 * [ServiceContract] is an interface that provides method that the services view must implement.
 */
interface ServiceContract {
    /**
     * [View] is an interface that provides method that the services view must implement.
     */
    interface View : BaseView<Any> {
        /**
         * Sets the instance of CatalogRepository.
         *
         * @param repository provides an instance of CatalogRepository that needs to be set in the view.
         */
        fun setCatalogRepository(repository: CatalogRepository)
    }
}

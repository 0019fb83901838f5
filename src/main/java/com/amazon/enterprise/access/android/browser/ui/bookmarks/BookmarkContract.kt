package com.amazon.enterprise.access.android.browser.ui.bookmarks

import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.ui.base.BaseView

/**
 * [BookmarkContract] is an interface that provides method that bookmark view must implement.
 */
interface BookmarkContract{
    /**
     * [View] is an interface that provides methods that the bookmark view must implement.
     *
     */
    interface View: BaseView<Any> {
        /**
         * Sets the instance of BookmarksRepository.
         *
         * @param repository [BookmarksRepository] that needs to be set to use it in activity.
         */
        fun setBookmarksRepository(repository: BookmarksRepository)
        /**
         * Sets the instance of EntriesRepository.
         *
         * @param repository [EntriesRepository] that needs to be set to use it in activity.
         */
        fun setEntriesRepository(repository: EntriesRepository)
    }
}

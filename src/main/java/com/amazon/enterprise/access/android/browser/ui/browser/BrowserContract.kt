package com.amazon.enterprise.access.android.browser.ui.browser

import com.amazon.enterprise.access.android.browser.ui.base.BaseView

/**
 * [BrowserContract] holds the interface that the browser view must implement.
 */
class BrowserContract {
    /**
     * [View] is an interface that provides method to set the URL that needs to be loaded.
     *
     */
    interface View : BaseView<Any> {
        /**
         * Shows the given [url].
         *
         * @param url is the url that needs to be shown.
         */
        fun showUrl(url: String)
    }
}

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
         * Hands the overflow menu option the user selected to the screen that hosts the browser.
         *
         * @param option is the selected option.
         */
        fun onOptionSelected(option: String)
    }
}

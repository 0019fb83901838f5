package com.amazon.enterprise.access.android.ui.faq

import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Interface for the view (user interface) and presenter (controller between the user and model)
 *
 */
interface FaqContract {
    interface View : BaseView<Presenter> {
        /**
         * Show the faq page.
         *
         * @param url the address of the faq page
         */
        fun showUrl(url: String)
    }
    /**
     * Delivers the faq page's address to the view through showUrl.
     */
    interface Presenter : BasePresenter {
        fun loadFaqPage()
    }
}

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
         * Show faq text.
         *
         * @param text a string that contains the faq text
         */
        fun showFaqText(text: String)
    }
    /**
     * Adds nothing to BasePresenter; the only thing it delivers to the view is text through
     * showFaqText.
     */
    interface Presenter : BasePresenter
}

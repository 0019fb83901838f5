package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.content.Intent

/**
 * Defines a contract for the Custom Tabs feature.
 *
 */
class CustomTabsContract {
    /**
     * Interface for Controller class.
     *
     */
    interface Controller {
        /**
         * Launches the Custom Tab with the provided [Intent].
         *
         * @param tabsIntent the [Intent] that contains information about how to build the Custom Tab.
         */
        fun launchCustomTab(tabsIntent: Intent)
        /**
         * Attaches the view to the controller by attaching the view to the appropriate lifecycle callbacks.
         *
         * @param view the view to attach.
         */
        fun attachView(view: View)
        /**
         * Launches the Custom Tab an intent asks for when it carries the session accepted by the
         * custom tabs service; otherwise the view shows an error.
         *
         * @param intent the intent the calling app started.
         */
        fun handleIntent(intent: Intent)
    }
    /**
     * Interface for view that is called by the controller.
     *
     */
    interface View {
        /**
         * Called when the Custom Tab needs the webpage at the specified [url].
         *
         * @param url the url to open in the Custom Tab.
         */
        fun showUrl(url: String)
        /**
         * Called when the Custom Tab can't be opened.
         *
         * @param errorMessage why it can't be opened.
         */
        fun showError(errorMessage: String)
    }
}

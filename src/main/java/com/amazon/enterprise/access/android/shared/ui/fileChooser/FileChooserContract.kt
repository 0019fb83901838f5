package com.amazon.enterprise.access.android.shared.ui.fileChooser

import android.app.Activity
import android.content.Intent

import com.amazon.enterprise.access.android.shared.ui.base.BasePresenter
import com.amazon.enterprise.access.android.shared.ui.base.BaseView

/**
 * Interface for Pdf Files chooser feature.
 */
interface FileChooserContract {
    /**
     * The chooser's outcome comes back through Presenter.onActivityResult, not through this
     * view; closeView ends the screen once the result has been delivered.
     */
    interface View : BaseView<Presenter> {
        /**
         * Close the screen once the result has been delivered.
         *
         */
        fun closeView()
    }

    /**
     * onActivityResult receives back the request code the chooser was started with; data may be
     * null.
     */
    interface Presenter : BasePresenter {
        /**
         * Start selected pdf view activity.
         *
         * @param activity the activity which starts the pdf view activity
         * @param requestCode the request code used to start the new activity
         */
        fun onCreate(activity: Activity, requestCode: Int)

        /**
         * Handle if user successfully selects a pdf file
         *
         * @param requestCode activity request code
         * @param resultCode activity result code
         * @param resultData intent with result
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?)
    }
}

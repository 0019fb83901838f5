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
     * The chooser's outcome comes back through Presenter.handleActivityResult, not through this
     * view; showFileChooser only opens the picker.
     */
    interface View : BaseView<Presenter> {
        /**
         * Show dialog for selecting a PDF file.
         *
         */
        fun showFileChooser()
    }

    /**
     * handleActivityResult receives back the requestCode given to openFileChooser, so the two must
     * match; data may be null.
     */
    interface Presenter : BasePresenter {
        /**
         * Start selected pdf view activity.
         *
         * @param activity the activity which starts the pdf view activity
         * @param requestCode the request code used to start the new activity
         */
        fun openFileChooser(activity: Activity, requestCode: Int)

        /**
         * Handle if user successfully selects a pdf file
         *
         * @param requestCode activity request code
         * @param resultCode activity result code
         * @param data intent with result
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}

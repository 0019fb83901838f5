package com.amazon.enterprise.access.android.shared.ui.pdfViewer

import android.graphics.Bitmap

import com.amazon.enterprise.access.android.shared.ui.base.BasePresenter
import com.amazon.enterprise.access.android.shared.ui.base.BaseView

/**
 * Interface for Pdf viewer feature.
 */
interface PdfViewerContract {
    /**
     * The view only receives an already rendered Bitmap and separate metadata, so page rendering
     * stays on the presenter's side.
     */
    interface View : BaseView<Presenter> {
        /**
         * Show specific page content.
         *
         * @param bitmap a bitmap which contains the content of the PDF page
         */
        fun showBitmap(bitmap: Bitmap)

        /**
         * Show metadata about the pdf document
         *
         * @param pdfMetaData metadata about a pdf document
         */
        fun updatePageState(pdfMetaData: PdfMetaData)
    }

    /**
     * The page buttons take no page number, so the current page is state the presenter keeps
     * after loadPdf.
     */
    interface Presenter : BasePresenter {
        /**
         * Open a pdf file in the device and show its first page.
         *
         * @param uri path of the pdf file
         */
        fun loadPdf(uri: String)

        /**
         * Release the document when the screen stops.
         *
         */
        fun onStop()

        /**
         * Render a new page when previous page is clicked.
         *
         */
        fun previousPage()

        /**
         * Render a new page when next page is clicked.
         *
         */
        fun nextPage()
    }
}

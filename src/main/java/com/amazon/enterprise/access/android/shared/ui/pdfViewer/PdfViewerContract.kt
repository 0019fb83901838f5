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
        fun showPage(bitmap: Bitmap)

        /**
         * Show metadata about the pdf document
         *
         * @param metaData metadata about a pdf document
         */
        fun showMetaData(metaData: PdfMetaData)
    }

    /**
     * loadDocument and the page buttons take no page number, so the current page is state the
     * presenter keeps after openPdf.
     */
    interface Presenter : BasePresenter {
        /**
         * Open a pdf file in the device .
         *
         * @param path path of the pdf file
         */
        fun openPdf(path: String)

        /**
         * Display specific page of the document.
         *
         */
        fun loadDocument()

        /**
         * Render a new page when previous page is clicked.
         *
         */
        fun onPreviousPageButtonClicked()

        /**
         * Render a new page when next page is clicked.
         *
         */
        fun onNextPageButtonClicked()
    }
}

/*
 * Opens a local PDF with PdfRenderer, keeps exactly one page open and renders it to a bitmap. It
 * sends the bitmap and the page index and count to the attached view. Calls must come in order:
 * attachView, then loadPdf (openFile then showPage), then nextPage or previousPage, then onStop.
 * The lateinit fields are unset until loadPdf succeeds. Failures while loading or closing reach
 * the interactor as an exception instead of propagating.
 */
package com.amazon.enterprise.access.android.shared.ui.pdfViewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.PdfRenderer.Page
import android.os.ParcelFileDescriptor
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.ui.base.BaseView
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.File
import java.io.IOException

/**
 * This is the implementation of PdfViewerContract.Presenter for activity and backend to
 * interact.
 */
class PdfViewerPresenter(private val context: Context) : PdfViewerContract.Presenter {
    private lateinit var pdfViewerView: PdfViewerContract.View
    private lateinit var pdfRenderer: PdfRenderer
    private lateinit var currentPage: Page
    private lateinit var parcelFileDescriptor: ParcelFileDescriptor
    private lateinit var pdfMetaData: PdfMetaData

    private val tag: String = PdfViewerPresenter::class.java.simpleName


    private fun renderCurrentPage() {
        // Bitmap size is the page size in points, so a 612x792 page at 4 bytes per pixel takes
        // 612*792*4 = 1,938,816 bytes.
        val bitmap = Bitmap.createBitmap(currentPage.width, currentPage.height, Bitmap.Config.ARGB_8888)
        // Render the page on the screen
        currentPage.render(bitmap, null, null, Page.RENDER_MODE_FOR_DISPLAY)
        pdfViewerView.showBitmap(bitmap)
    }

    /**
     * Show next page
     */
    override fun nextPage() {
        // The next index comes from the open page. The view disables the next button on the last
        // page, and showPage ignores an index at or beyond pageCount.
        pdfMetaData.pageIndex = (currentPage.index + 1)
        showPage()
    }

    /**
     * Show previous page
     */
    override fun previousPage() {
        pdfMetaData.pageIndex = (currentPage.index - 1)
        showPage()
    }

    /**
     * Render PDF document from the Uri
     */
    override fun loadPdf(uri: String) {
        try {
            // Any failure while opening or rendering resumes the waiting caller with that
            // exception.
            openFile(uri)
            showPage()
        } catch (e: Exception) {
            reportError(e)
        }
    }

    override fun <T> attachView(view: BaseView<T>) {
        // This cast throws ClassCastException if the view does not implement
        // PdfViewerContract.View.
        pdfViewerView = view as PdfViewerContract.View
    }

    /**
     * close all resource like page descriptors.
     */
    @Throws(IOException::class)
    fun closeResources() {
        // Order matters: PdfRenderer.close fails while a page is still open, and the renderer
        // reads through the descriptor.
        currentPage.close()
        pdfRenderer.close()
        parcelFileDescriptor.close()
    }

    @Throws(IOException::class)
    fun openFile(uri: String) {
        Logger.info(tag, "File is temporarily saved in app local storage")
        //create the file descriptor with given uri
        parcelFileDescriptor = ParcelFileDescriptor.open(File(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        //instantiate the PdfRenderer
        pdfRenderer = try {
            PdfRenderer(parcelFileDescriptor)
        } catch (e: Exception) {
            // If the file is not a readable PDF, the descriptor is closed so it is not leaked, and
            // the error is rethrown to loadPdf.
            parcelFileDescriptor.close()
            throw e
        }

        pdfMetaData = PdfMetaData(0, pdfRenderer.pageCount)
        // Page 0 is opened here so currentPage is set before showPage closes and reopens it.
        currentPage = pdfRenderer.openPage(pdfMetaData.pageIndex)
    }

    fun resumeInteractor() {
        SharedModuleDIWrapper.component.getPdfViewerInteractor().resume()
    }

    fun reportError(ex: Exception) {
        SharedModuleDIWrapper.component.getPdfViewerInteractor().resumeWithException(ex)
    }

    fun showPage() {
        Logger.info(tag, "There are ${pdfMetaData.pageCount} pages")

        // An out-of-range index leaves the current page and view unchanged.
        if (pdfMetaData.pageCount <= pdfMetaData.pageIndex) return

        // PdfRenderer allows only one open page, so the old page must be closed before the next is
        // opened.
        currentPage.close()
        currentPage = pdfRenderer.openPage(pdfMetaData.pageIndex)
        renderCurrentPage()
        pdfViewerView.updatePageState(pdfMetaData)
    }

    override fun onStop() {
        try {
            closeResources()
            // The caller resumes normally only after every resource closed. If closing throws, it
            // resumes with that exception.
            resumeInteractor()
        } catch (e: Exception) {
            reportError(e)
        }
    }
}

/*
 * Shows a PDF one page at a time as a bitmap, and hands file opening, paging and rendering to an
 * injected presenter. The presenter calls back through showBitmap and updatePageState. onCreate
 * injects the presenter and attaches this view, then reads the file path from the "uri" extra.
 * onResume starts one load. onStop releases the presenter's resources and finishes the activity,
 * so leaving the screen ends the viewing session.
 */
package com.amazon.enterprise.access.android.shared.ui.pdfViewer

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.shared.R
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject

/**
 * Activity for presenting a PDF document
 */
class PdfViewerActivity: AppCompatActivity(), PdfViewerContract.View {
    private val tag = PdfViewerActivity::class.java.simpleName

    @Inject
    lateinit var pdfViewerPresenter: PdfViewerContract.Presenter

    lateinit var pdfImageView: ImageView
    lateinit var prePageButton: FloatingActionButton
    lateinit var nextPageButton: FloatingActionButton
    lateinit var uri: String
    /**
     * Ensures loadPdf runs only once per session even though onResume runs on every return to the
     * foreground. onStop resets it.
     */
    private var pdfLoaded = false

    private fun initDependencies() {
        // injects dependencies through the shared module component
        SharedModuleDIWrapper.component.injectPdfViewerActivity(this)
        // The presenter keeps the view in a lateinit field, so it must be attached before any
        // presenter call that reaches showBitmap or updatePageState.
        pdfViewerPresenter.attachView(this)
    }

    override fun showBitmap(bitmap: Bitmap) {
        pdfImageView.setImageBitmap(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(tag, "Initiating PdfViewerActivity")
        super.onCreate(savedInstanceState)
        initDependencies()
        setContentView(R.layout.pdf_render)
        pdfImageView = findViewById(R.id.pdf_image)
        prePageButton = findViewById(R.id.previous_page_button)
        nextPageButton = findViewById(R.id.next_page_button)

        val fullPath = intent.getStringExtra("uri")
        uri = Uri.parse(fullPath).path?:""
    }

    fun onNextPageButtonClicked(view: View) {
        pdfViewerPresenter.nextPage()
    }

    fun onPreviousPageButtonClicked(view: View) {
        pdfViewerPresenter.previousPage()
    }

    override fun onResume() {
        super.onResume()
        if (!pdfLoaded) {
            pdfLoaded = true
            pdfViewerPresenter.loadPdf(uri)
        }
    }

    override fun onStop() {
        super.onStop()
        // The presenter closes the page, renderer and descriptor here and resumes the waiting
        // caller, so finish follows and the activity is not reused with closed resources.
        pdfViewerPresenter.onStop()
        pdfLoaded = false
        finish()
    }

    override fun updatePageState(pdfMetaData: PdfMetaData) {
        val currentPageIndex: Int = pdfMetaData.pageIndex;
        val totalCount: Int = pdfMetaData.pageCount;

        // With a single page neither direction is possible, so both buttons are hidden rather than
        // disabled.
        if (totalCount == 1) {
            // if it is a single page document, then no need to show either button
            prePageButton.hide();
            nextPageButton.hide();
        } else {
            // disable the left button if it is the first page
            prePageButton.isEnabled = (currentPageIndex != 0);

            // disable the right button if it is the last page
            nextPageButton.isEnabled = (currentPageIndex + 1 < totalCount);
        }
    }
}

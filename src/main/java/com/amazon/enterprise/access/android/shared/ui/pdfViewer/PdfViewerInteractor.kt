package com.amazon.enterprise.access.android.shared.ui.pdfViewer

import java.io.File

/**
 * Interactor is an abstraction of PDF rendering process,
 * which allows the client to hand off to PDF viewer and come back upon completion.
 */
interface PdfViewerInteractor {
    /**
     * Suspends until resume or resumeWithException is called.
     */
    suspend fun renderFile(file: File, mimeType: String)
    fun resume()

    fun resumeWithException(ex: Exception)
}

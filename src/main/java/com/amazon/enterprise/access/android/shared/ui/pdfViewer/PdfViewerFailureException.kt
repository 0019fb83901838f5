package com.amazon.enterprise.access.android.shared.ui.pdfViewer

/**
 * Custom exception to handle errors with the pdf file.
 *
 */
class PdfViewerFailureException : Exception() {
    /**
     * The message is always null, so callers can tell this failure apart only by its type.
     */
    override val message: String? = null
}

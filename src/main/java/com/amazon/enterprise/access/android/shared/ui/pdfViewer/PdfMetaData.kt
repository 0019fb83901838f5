package com.amazon.enterprise.access.android.shared.ui.pdfViewer

/**
 * The page shown (from 0) and the number of pages of the open document.
 */
data class PdfMetaData(var pageIndex: Int, val pageCount: Int)

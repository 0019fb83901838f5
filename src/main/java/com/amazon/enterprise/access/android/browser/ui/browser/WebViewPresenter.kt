/*
 * Puts a WebView into a container and routes its download events by URL scheme so that PDF content
 * ends up in the PDF viewer. Data URLs are decoded in place, blob URLs are handed back to the page
 * through an evaluated script, and any other URL is downloaded to a file first. Each path accepts
 * application/pdf directly, or application/octet-stream when the content-disposition filename has
 * a pdf extension. The progress bar is shown while a file is downloaded or decoded and hidden
 * again on success or failure, and temporary storage is cleared after each render attempt made
 * through the file helper.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.Utils.DataUrlParser

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch


class WebViewPresenter(
    private val webViewContainer: FrameLayout,
    private val progressBar: ProgressBar,
    private val preferencesHelper: PreferencesHelper
) {

    private val tag = WebViewPresenter::class.java.simpleName

    /**
     * Runs synchronously on the caller's thread. The MIME type comes from the data URL itself
     * rather than from the listener's mimeType argument, and contentDisposition is consulted only
     * for octet-stream.
     */
    private fun handleDataUrl(
        url: String,
        contentDisposition: String?
    ) {
        try {
            val mimeType: String? = DataUrlParser.extractMimeType(url)
            if (mimeType == "application/pdf") {
                val pdfData = DataUrlParser.stripDataPrefix(url, mimeType)
                Logger.info(tag, "Going to render PDF from blob data for mime type $mimeType")
                renderPdfForBlobData(pdfData, mimeType)
            } else if (mimeType == "application/octet-stream") {
                val fileName = DataUrlParser.run { contentDisposition.extractFilename() }
                Logger.info(tag,"File name from content disposition is $fileName")
                // File.extension is the text after the last dot and is compared case-sensitively,
                // so "report.pdf" passes while "report.PDF" yields "PDF" and is not rendered.
                if (File(fileName).extension == "pdf") {
                    val pdfData = DataUrlParser.stripDataPrefix(url, mimeType)
                    Logger.info(tag, "Going to render PDF from blob data for mime type $mimeType")
                    renderPdfForBlobData(pdfData, mimeType)
                }
            } else {
                Logger.info(tag, "Received an unsupported mime type for Pdf: $mimeType")
            }
        } catch (e: Exception) {
            // The progress bar may not have been shown yet, but hiding it here keeps it from
            // staying visible after any failure in this path.
            hideProgressBar()
            Logger.error(tag, "Error occurred while handling data url ${e.message}")
        }
    }

    private fun handleRegularDownload(
        url: String,
        mimeType: String?,
        contentDisposition: String?
    ) {
        // Returns at once. The coroutine runs on the main dispatcher so that
        // renderDownloadedPdfFile can change view visibility, and it suspends while the download
        // runs elsewhere.
        GlobalScope.launch(Dispatchers.Main) {
            if (mimeType == "application/octet-stream") {
                val fileName = DataUrlParser.run { contentDisposition.extractFilename() }
                Logger.debug(tag,"File Name is $fileName", true)
                // A filename that cannot be extracted skips rendering without any log entry.
                fileName?.let {
                    val fileNameExtension = File(it).extension
                    Logger.debug(tag,"File Name Extension is $fileNameExtension", true)
                    if (fileNameExtension == "pdf") {
                        // The content type is passed as application/pdf, even though the server
                        // reported octet-stream.
                        renderDownloadedPdfFile(url, "application/pdf")
                    } else {
                        Logger.debug(tag,"No pdf related content disposition recieved for $mimeType", true)
                    }
                }
            } else if (mimeType == "application/pdf") {
                renderDownloadedPdfFile(url, mimeType)
            } else {
                Logger.debug(tag,"Not Handling mime type $mimeType", true)
            }
        }
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Blob URLs can only be resolved inside the page that created them, so the script built from
     * the URL runs in that WebView. Its returned value is only logged here.
     */
    private fun loadBlobData(
        url: String,
        webView: WebView,
        mimeType: String?,
        contentDisposition: String?
    ) {
        try {
            // The let block ends in an if without a final else, so it yields Unit and the elvis
            // logs only when mimeType is null. MIME types other than the two checked fall through
            // silently.
            mimeType?.let {
                if (it == "application/pdf") {
                    webView.evaluateJavascript(DataUrlParser.buildDownloadScript(url, mimeType)) { value ->
                        Logger.info(tag,"Received Value $value")
                    }
                }
                else if (it == "application/octet-stream") {
                    Logger.info(tag,"Handling octet-stream mime type while trying to load blob")
                    val fileName = DataUrlParser.run { contentDisposition.extractFilename() }
                    Logger.info(tag,"File name is $fileName during blob load")
                    if (File(fileName).extension == "pdf") {
                        webView.evaluateJavascript(DataUrlParser.buildDownloadScript(url, mimeType)) { value ->
                            Logger.info(tag,"Received Value $value")
                        }
                    } else {
                        Logger.info(tag,"File for the mime type octet stream is not pdf")
                    }
                }
            } ?: Logger.error(tag, "Received null mime type in call to loadBlobData")
        } catch (e: Exception) {
            Logger.info(tag,"Exception occurred during fetch of blob data ${e.message}")
        }
    }

    /**
     * Must be called from a coroutine on the main thread because it changes view visibility. The
     * download runs in a separate GlobalScope coroutine on the default dispatcher, and this
     * function suspends at await until the File is returned or the download throws.
     */
    private suspend fun renderDownloadedPdfFile(url: String, mimeType: String?) {
        mimeType?.let {
            val context = webViewContainer.context
            try {
                showProgressBar()
                val downloadedFile: File = GlobalScope.async {
                    SharedModuleDIWrapper.component.getFileHelper()
                        .download(context, url, "pdf")
                }.await()
                hideProgressBar()
                SharedModuleDIWrapper.component.getPdfViewerInteractor()
                    .renderFile(downloadedFile, it)
            } catch (e: Exception) {
                hideProgressBar()
                Logger.error(tag,"An exception occurred while trying to render PDF: ${e.message}")
            } finally {
                // Runs after both success and failure, so temporary storage is cleared only after
                // renderFile has returned.
                SharedModuleDIWrapper.component.getFileHelper().clearTempStorage(context!!)
            }
        } ?: Logger.error(tag,"Received invalid mime type in call to renderDownloadedPdfFile")
    }

    private fun renderPdfForBlobData(pdfData: String, mimeType: String) {
        // Returns at once. The main dispatcher lets the progress bar be toggled here, while the
        // decoding runs on the IO dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                showProgressBar()
                // The async block is a child of this launch and runs on the IO dispatcher. A decode
                // failure is rethrown at await().
                val pdfFile = async(Dispatchers.IO) {
                    val context = webViewContainer.context
                    SharedModuleDIWrapper.component.getFileHelper().decodeToFile(context, pdfData, "pdf")
                }.await()
                hideProgressBar()
                SharedModuleDIWrapper.component.getPdfViewerInteractor()
                    .renderFile(pdfFile, "application/pdf")
            } catch (e: Exception) {
                // Only the MIME type is logged, so the exception message is not recorded for this
                // path.
                Logger.error(tag,"Error rendering PDF: $mimeType")
            } finally {
                // The bar was already hidden on success; hiding it again covers the failure path.
                hideProgressBar()
                SharedModuleDIWrapper.component.getFileHelper().clearTempStorage(webViewContainer.context)
            }
        }
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideWebView(){
        webViewContainer.visibility = View.GONE
    }

    fun clearWebView(){
        webViewContainer.removeAllViews()
    }

    fun handleDownloadUrl(
        url: String,
        contentDisposition: String?,
        mimeType: String?,
        webView: WebView
    ) {
        try {
            val scheme = Uri.parse(url).scheme
            scheme?.let {
                when (it) {
                    "data" -> {
                        Logger.info(tag,"Scheme of URL is data")
                        handleDataUrl(url, contentDisposition)
                    }
                    "blob" -> {
                        Logger.info(tag,"Scheme of URL is blob")
                        loadBlobData(url, webView, mimeType, contentDisposition)
                    }
                    else -> {
                        // Covers every scheme except data and blob, including http, https and
                        // file.
                        handleRegularDownload(url, mimeType, contentDisposition)
                    }
                }
            } ?: Logger.error(tag,"Received null for download URL")
        } catch (e: Exception) {
            Logger.error(tag,"Error parsing download URL ${e.message}")
        }
    }

    fun attachWebView(webView: WebView) {
        // Any previous children are dropped, so the container holds only this WebView.
        webViewContainer.removeAllViewsInLayout()
        webViewContainer.addView(webView)
        // The user agent and content length supplied by the listener are ignored.
        webView.setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            Logger.info(tag,"Attempting to download url of mimetype: $mimeType with content disposition $contentDisposition")
            // The same WebView is passed on so that blob scripts run in the page that started the
            // download.
            handleDownloadUrl(url!!, contentDisposition, mimeType, webView)
        }
    }

    fun showWebView(){
        webViewContainer.visibility = View.VISIBLE
    }
}

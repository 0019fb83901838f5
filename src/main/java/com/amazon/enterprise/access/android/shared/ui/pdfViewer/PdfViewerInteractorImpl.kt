/*
 * Lets a suspending caller hand a file to the viewer activity and wait until viewing ends.
 * renderFile stores the coroutine's continuation, then starts PdfViewerActivity with the file URI
 * as intent data and as the "uri" extra. The caller stays suspended until resume or
 * resumeWithException is called; the presenter does this through the DI component. The
 * continuation field is the only shared state, and each resume clears it.
 */
package com.amazon.enterprise.access.android.shared.ui.pdfViewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation for PdfViewerInteractor that opens files in PdfViewerActivity
 * and resumes the waiting caller once viewing ends
 */
class PdfViewerInteractorImpl(private val context: Context) : PdfViewerInteractor {
    private val tag: String = PdfViewerInteractorImpl::class.java.simpleName

    /**
     * Only one caller can wait at a time; a new renderFile replaces the stored continuation.
     */
    private var continuation: Continuation<Unit>? = null

    private fun openInViewer(file: File, mimeType: String) {
        Intent(context, PdfViewerActivity::class.java).apply {
            setDataAndType(Uri.fromFile(file), mimeType)
            putExtra("uri", Uri.fromFile(file).toString())
            // Lets startActivity work from a non-Activity context, such as an application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(this)
        }
    }

    override fun resume() {
        Logger.info(tag, "Resuming continuation $continuation")
        continuation?.resume(Unit)
        // Clearing the field makes a later resume a no-op, since resuming the same continuation
        // twice throws IllegalStateException.
        continuation = null
    }

    override suspend fun renderFile(file: File, mimeType: String) {
        suspendCoroutine<Unit> { cont ->
            continuation = cont
            Logger.info(tag, "Beginning to render $mimeType for downloaded file uri")
            openInViewer(file, mimeType)
        }
    }

    override fun resumeWithException(ex: Exception) {
        Logger.info(tag, "Resuming continuation with exception $continuation")
        continuation?.resumeWithException(ex)
        continuation = null
    }
}

/*
 * Bridges a suspending caller to an activity-based file picker. requestUris stores the coroutine's
 * continuation and starts FileChooserActivity with the request code. The presenter calls
 * deliverResult after the chooser returns or fails, and it resumes that continuation with the
 * Uris. The stored continuation is the only state the two calls share, so deliverResult must
 * follow requestUris.
 */
package com.amazon.enterprise.access.android.shared.ui.fileChooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FileChooserInteractorImpl(private val context: Context): FileChooserInteractor {

    private val tag = FileChooserInteractorImpl::class.java.simpleName

    /**
     * Holds at most one waiting request: a later requestUris replaces it, and deliverResult clears
     * it after resuming.
     */
    private var pendingContinuation: Continuation<Array<Uri>>? = null

    override suspend fun requestUris(requestCode: Int): Array<Uri> {
        return suspendCoroutine { continuation ->
            pendingContinuation = continuation
            Logger.info(tag, "Obtained request for file upload with continuation " + pendingContinuation?.toString())

            launchChooserActivity(requestCode)
        }
    }

    private fun launchChooserActivity(requestCode: Int) {
        Logger.info(tag, "Before launching FileChooserActivity")

        val intent = Intent(context, FileChooserActivity::class.java).apply {
                // NEW_TASK is needed because the context need not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val intentLaunchMode = "launchMode"
                putExtra(intentLaunchMode, requestCode)
        }
        context.startActivity(intent)
        Logger.info(tag, "After launching FileChooserActivity")
    }

    override fun deliverResult(fileChooserResult: Array<Uri>) {
        Logger.info(tag, "Resuming request for file upload with continuation " + pendingContinuation?.toString())

        pendingContinuation?.resume(fileChooserResult)
        pendingContinuation = null
    }
}

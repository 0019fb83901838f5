/*
 * Connects a tab's WebView to the hosting Activity. It opens user-initiated popups as new tabs,
 * shows page alerts as native dialogs, grants microphone access, hands file picking to the shared
 * module, and forwards load progress and titles to the PageLoadObserver. Fullscreen video works as
 * a pair of calls: onShowCustomView saves the window's orientation and system UI flags, then
 * attaches the view to the decor view, and onHideCustomView detaches it and restores those values.
 * The constructor's context must be an Activity, because it is cast to one when the client is
 * built.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout

import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch


class ForesWebChromeClient(
    private val context: Context,
    private val tab: Tab,
    private val pageLoadObserver: PageLoadObserver,
) : WebChromeClient() {
    /**
     * Set in onShowCustomView and cleared in onHideCustomView; while non-null, a fullscreen view
     * is attached to the decor view.
     */
    private var customViewCallback: CustomViewCallback? = null
    private var customView: View? = null
    /**
     * Captured before fullscreen starts so that onHideCustomView can put the window back as it
     * was.
     */
    private var originalOrientation = 0
    private var originalSystemUiVisibility = 0
    private val tag: String = ForesWebChromeClient::class.java.simpleName
    /**
     * Held weakly so this client does not keep the Activity alive; custom view attach and detach
     * are skipped once the reference is cleared.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(context as Activity)

    // Immersive fullscreen flags applied while a custom view is shown
    private val fullscreenUiFlags: Int =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
    private fun resetDialogState(): Unit {
    }

    override fun onCloseWindow(window: WebView): Unit {
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Only windows opened by a user gesture are loaded, in a new tab, and any fullscreen video
        // is closed first.
        if (isUserGesture) {
            if (customView != null) {
                onHideCustomView()
            }
            // The load is skipped when this exact result message is already queued on the
            // WebView's handler, so one popup request cannot open two tabs; Message.obtain gives
            // IntentBuilder its own copy.
            if (view.handler == null || !view.handler.hasMessages(resultMsg.what, resultMsg)) {
                val msg = Message.obtain(resultMsg)
                IntentBuilder.loadMessageInNewTab(
                    msg,
                    this.context
                )
            }
        }
        return true
    }

    override fun onHideCustomView() {
        val activityInstance = activityRef.get()
        if (activityInstance != null) {
            (activityInstance.window.decorView as ViewGroup).removeView(customView)
            customView = null
            // Restores the flags and orientation saved in onShowCustomView.
            activityInstance.window.decorView.systemUiVisibility = originalSystemUiVisibility
            activityInstance.requestedOrientation = originalOrientation
        }
        // The WebView is told the view is gone even when the Activity reference has already been
        // cleared.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        Logger.info(tag, "Displaying Alert after reaching ${view.url}")

        resetDialogState()

        // Returning false when the Activity is destroyed leaves the alert to the WebView's default
        // handling.
        if ((context as Activity).isDestroyed) {
            Logger.info(tag, "Cannot display alert because activity is not running")
            return false
        }

        AlertDialog.Builder(view.context).setMessage(message).setCancelable(false)
            .setNeutralButton("Close") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }.setTitle(view.url?.let { Uri.parse(it).host } + " says:").create().show()

        // The result is settled right after show(), so the page's script continues without waiting
        // for the user to press Close.
        result.cancel();
        return true
    }

    override fun onJsBeforeUnload(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        resetDialogState()

        return super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        resetDialogState()

        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        resetDialogState()

        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        var granted = false
        // Only audio capture is handled here. If RECORD_AUDIO is already held, that resource is
        // granted. Otherwise the system permission prompt is started with request code 1, and this
        // web request is denied below, so the page has to ask again after the user answers.
        for (permission in request.resources) {
            Logger.log(tag, "Requesting permission for $permission", true)
            when (permission) {
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                    if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==  PackageManager.PERMISSION_GRANTED) {
                        request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE));
                        granted = true
                    } else {
                        (context as Activity).requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                    }
                    continue
                }
            }
        }
        // Deny runs only when nothing was granted, for example a request for video capture alone.
        if (!granted) {
            request.deny()
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int): Unit {
        pageLoadObserver.onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String): Unit {
        super.onReceivedTitle(view, title)
        // The title is reported together with the tab's current URL rather than the WebView's URL.
        pageLoadObserver.onPageTitleChanged(tab.currentUrl, title)
    }

    override fun onRequestFocus(view: WebView): Unit {
        resetDialogState()
    }

    override fun onShowCustomView(view: View, viewCallback: CustomViewCallback) {
        // A show call while a view is already attached closes the current view and ignores the new
        // one.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        val activityInstance = activityRef.get()
        if (activityInstance != null) {
             // These values are read before the fullscreen flags are applied, so the saved state
             // is the normal window state.
             originalSystemUiVisibility = activityInstance.window.decorView.systemUiVisibility
             originalOrientation = activityInstance.requestedOrientation
             customViewCallback = viewCallback
            (activityInstance.window.decorView as ViewGroup).addView(
                customView,
                ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT),
            )
            activityInstance.window.decorView.systemUiVisibility = fullscreenUiFlags
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Returning true commits this client to call filePathCallback once. The coroutine delivers
        // the chosen URIs on the main thread, or null on any exception, which the WebView treats
        // as a cancelled choice.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Asks the shared module's file chooser for the selected files
                val njSharedModuleResponse = async {
                     // The chooser mode from FileChooserParams, such as open one file or open
                     // several, is passed through to the shared module.
                     SharedModuleDIWrapper.getComponent().fileChooserInteractor.requestUris(fileChooserParams.mode)
                }

                val data = njSharedModuleResponse.await()
                Logger.info(tag ,"Obtained response for chooseFile with data $data")
                filePathCallback.onReceiveValue(data)
                Logger.log(tag,"User Uploaded files to service ${webView.url?.let { Uri.parse(it).host }}", true)
            } catch (e: Exception){

                filePathCallback.onReceiveValue(null)
            }
        }
        return true
    }
}

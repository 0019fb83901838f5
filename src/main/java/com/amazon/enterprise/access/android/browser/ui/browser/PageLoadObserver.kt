/*
 * Receives page-load events from a WebView client, one abstract callback per event, all of which a
 * subclass must implement.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.graphics.Bitmap
import android.net.http.SslError

/**
 * Callback for observing page loads.
 */
abstract class PageLoadObserver {
    abstract fun onPageTitleChanged(url: String?, title: String?)
    abstract fun onPageStarted(url: String?, favicon: Bitmap?)
    abstract fun onPageFinished(url: String?)
    abstract fun onProgressChanged(progress: Int)
    abstract fun onReceivedSslError(url: String, error: SslError)
    /**
     * Declared suspending, so callers must invoke it from a coroutine.
     */
    abstract suspend fun onNavigationRequest(url: String, ignoreUserValidation: Boolean)
}

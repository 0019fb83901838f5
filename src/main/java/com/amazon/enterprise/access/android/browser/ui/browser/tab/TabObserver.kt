package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.graphics.Bitmap
import android.net.http.SslError

/**
 * Base observer whose callbacks all default to no-ops, so subclasses override only the ones they
 * need. onStateChanged and onHistoryUpdated are suspend functions and must be called from a
 * coroutine.
 */
abstract class TabObserver {

    /**
     * Notifies the observer that the URL of the tab has changed.
     *
     * @param tab The associated [Tab] for the observer.
     * @param url The new URL.
     */
    open fun onUrlChanged(
        tab: Tab,
        url: String
    ) {
    }

    /**
     * Notifies the observer of progress of the page load.
     *
     * @param tab The associated [Tab] for the observer.
     * @param progress The progress of the page load.
     */
    open fun onProgressChanged(
        tab: Tab,
        progress: Int
    ) {
    }

    /**
     * Notifies the observer that a [SslError] has occurred.
     *
     * @param tab The associated [Tab] for the observer.
     * @param url The url that caused the error to occur.
     * @param error The error that occurred.
     */
    open fun onSslError(tab: Tab, url: String, error: SslError) {}

    /**
     * Notifies the observer that the title has changed.
     *
     * @param tab The associated [Tab] for the observer.
     * @param url The URL the current page is associated with.
     * @param title String containing the new title of the page
     */
    open fun onTitleChanged(tab: Tab, url: String, title: String) {}

    /**
     * Notifies the observer that a page has started to load with the specified URL and optional icon.
     *
     * @param tab The associated [Tab] for the observer.
     * @param url The URL that the page started loading with.
     * @param icon An optional bitmap icon representing the page or null if not available.
     */
    open fun onPageStarted(tab: Tab, url: String, icon: Bitmap?) {}

    /**
     * Called when a tab has been updated.
     *
     * @param tab The associated [Tab] for the observer.
     */
    open suspend fun onStateChanged(tab: Tab) {}

    /**
     * Called when the WebView's history has been updated.
     *
     * @param tab The associated [Tab] for the observer.
     */
    open suspend fun onHistoryUpdated(
        tab: Tab,
        url: String,
        isReload: Boolean,
        customTitle: String
    ) {
    }
}

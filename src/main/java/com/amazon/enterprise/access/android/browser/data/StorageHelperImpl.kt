/*
 * Wipes browser state held by the Android WebView stack. clearLocations turns each requested
 * StorageLocations value into a cookie wipe, a web storage plus cache wipe, or a form data wipe.
 * clearStorageEntry writes one cookie through the shared CookieManager.
 */
package com.amazon.enterprise.access.android.browser.data

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView

import com.amazon.enterprise.access.android.shared.utils.Logger

internal class StorageHelperImpl(
        private val context: Context
): StorageHelper {
    private val tag = StorageHelperImpl::class.java.simpleName

    /**
     * Form data and cache can only be cleared through a WebView instance, so a short-lived one is
     * built from context and destroyed right after.
     */
    private fun clearFormData() {
        with(WebView(context)) {
            clearFormData()
            destroy()
        }
    }

    private fun clearWebViewCache() {
        with(WebView(context)) {
            // Passing true also removes disk-cached files, not just the in-memory cache.
            clearCache(true)
            destroy()
        }
    }

    private fun clearWebData() {
        // Clear web storage
        WebStorage.getInstance().deleteAllData()

        // Clear web view cache
        clearWebViewCache()
    }

    override suspend fun clearLocations(locations: List<StorageLocations>) {
        // Each entry runs its wipe in list order, so duplicates wipe twice and an empty list does
        // nothing.
        locations.forEach { location ->
            when (location) {
                StorageLocations.COOKIES -> clearCookies()
                StorageLocations.WEB_DATA -> clearWebData()
                StorageLocations.FORM_DATA -> clearFormData()
            }
        }
    }

    override suspend fun clearStorageEntry(host: String, name: String, value: String) {
        Logger.info(tag, "Setting cookie for $host")
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The cookie is scoped to the https origin of host, and its attributes limit it to secure,
        // non-script access; flush then persists it.
        cookieManager.setCookie("https://$host", "$name=$value; SameSite=None; Secure; HttpOnly")
        cookieManager.flush()
        Logger.info(tag, "Cookie set successfully")
    }

    override suspend fun clearCookies() {
        // Clear cookies
        CookieManager.getInstance().removeAllCookies(null)
    }
}

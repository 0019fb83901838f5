package com.amazon.enterprise.access.android.shared.biometric

/**
 * Callers suspend until the browser flow completes and then receive its payload.
 */
interface BrowserAuthHelper {

    /**
     * Show the browser auth UI and return a payload when completed
     *
     */
    suspend fun authenticateViaBrowser(): String
}

package com.amazon.enterprise.access.android.guard

/**
 * Handles root detection.
 */
interface RootDetectionHandler {
    /**
     * Suspending, so it must be called from a coroutine or another suspend function.
     */
    suspend fun revokeIdentityCertificate()
}

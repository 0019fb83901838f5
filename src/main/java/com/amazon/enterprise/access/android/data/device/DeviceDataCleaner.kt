package com.amazon.enterprise.access.android.data.device

/**
 * Erases the app's data.
 */
interface DeviceDataCleaner {
    /**
     * Suspending, so it must be called from a coroutine or another suspend function.
     */
    suspend fun eraseData()
}

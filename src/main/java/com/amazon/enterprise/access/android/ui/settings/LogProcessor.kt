package com.amazon.enterprise.access.android.ui.settings

/**
 * An interface for collecting logs.
 */
interface LogProcessor {
    /**
     * Collects saved logs.
     *
     * @return A base64 encoding of collected logs.
     */
    suspend fun collectLogs() : String
}

/*
 * Derives growing backoff delays, capped at a maximum.
 */
package com.amazon.enterprise.access.android.net

/**
 * Retry count and backoff delay configuration
 */
class RetryConfiguration(
    val retryTimes: Int,
    val initialDelay: Long,
    private val maxDelay: Long,
    private val factor: Double
) {

    /**
     * With factor 2.0 and maxDelay 5000, 1000 gives 2000 and 4000 gives 5000.
     */
    fun nextDelay(previous: Long): Long {
        return ((previous * factor).toLong()).coerceAtMost(maxDelay)
    }
}

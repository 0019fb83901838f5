package com.amazon.enterprise.access.android.net

import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.delay

/**
 * Encapsulates retry configuration and logic for network requests
 */
class RetryStrategy(private val retryConfiguration: RetryConfiguration) {
    private val tag = RetryStrategy::class.java.simpleName

    /**
     * Executes the given block with retry logic according to configuration
     *
     * @param block The block to execute
     * @return The result of the block
     * @throws Exception If all retry attempts fail
     */
    suspend fun <T> executeWithRetry(block: suspend () -> T): T {
        var delayTime = retryConfiguration.initialDelay
        // Makes up to retryTimes caught attempts, then one final attempt below, so retryTimes = 3
        // gives at most 4 calls and 3 delays.
        for (attempt in 0 until retryConfiguration.retryTimes) {
            try {
                return block()
            } catch (e: AccessIssueException) {
                // rethrow to the caller immediately
                throw e
            } catch (e: Exception) {
                Logger.info(tag, "Request failed with retry $attempt: ${e.message}")
                delay(delayTime)
                delayTime = retryConfiguration.nextDelay(delayTime)
            }
        }
        // The final attempt is outside the try, so its exception reaches the caller.
        return block()
    }
}

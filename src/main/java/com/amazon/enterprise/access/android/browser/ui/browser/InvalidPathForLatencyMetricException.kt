/*
 * Exception whose default message says a path cannot yield a latency metric.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

class InvalidPathForLatencyMetricException(
    override val message: String = "Path not valid for Latency Metric calculation"
) : Exception(message)

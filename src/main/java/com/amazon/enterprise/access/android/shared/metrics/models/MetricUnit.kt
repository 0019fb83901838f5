package com.amazon.enterprise.access.android.shared.metrics.models

/**
 * The unit of a metric value, in CloudWatch's spelling.
 */
enum class MetricUnit(val value: String) {
    COUNT("Count"),
    MILLISECONDS("Milliseconds")
}

package com.amazon.enterprise.access.android.shared.metrics.models

/**
 * The metric names written into each metric line.
 */
enum class MetricName(val value: String) {
    COUNT("Count"),
    LATENCY("Latency"),
    ERROR("Error"),
    ERROR_4XX("Error4XX"),
    ERROR_5XX("Error5XX")
}

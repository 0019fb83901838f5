package com.amazon.enterprise.access.android.shared.metrics.models

/**
 * Where a metric line is meant to go once uploaded.
 */
enum class MetricDestination(val value: String) {
    CLOUDWATCH("cloudwatch"),
    S3("s3")
}

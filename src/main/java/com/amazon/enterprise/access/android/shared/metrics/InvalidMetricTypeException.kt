package com.amazon.enterprise.access.android.shared.metrics

/**
 * An exception thrown when an invalid MetricType or MetricType string is encountered.
 */
class InvalidMetricTypeException(override val message: String) : Exception(message)

package com.amazon.enterprise.access.android.shared.metrics.models.metricInfos

import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit

/**
 * Base interface for different types of metric information.
 *
 * This interface defines the common properties shared by various metric types,
 * such as performance metrics, service metrics, browser metrics, and app metrics.
 *
 * Implementing classes should provide specific details based on the metric type they represent.
 *
 * @property metricName The name of the metric.
 * @property metricValue The value associated with the metric.
 * @property metricUnit The unit of measurement for the metric.
 */
interface MetricInfo {
    val metricName: MetricName
    /**
     * Every metric value is a Double, so counts and durations share one type; metricUnit tells
     * readers how to interpret the number.
     */
    val metricValue: Double
    val metricUnit: MetricUnit
}

package com.amazon.enterprise.access.android.shared.metrics.models.metricInfos

import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit

/**
 * Represents metric information specific to app-related events.
 *
 * This class implements [MetricInfo] by including an [eventName] to identify the event
 * that triggered the metric.
 *
 * @property metricName The name of the metric.
 * @property metricValue The value associated with the metric.
 * @property metricUnit The unit of the metric value.
 * @property eventName The name of the event related to the metric.
 */
data class AppMetricInfo(
    override val metricName: MetricName,
    override val metricValue: Double,
    override val metricUnit: MetricUnit,
    val eventName: EventName,
) : MetricInfo

package com.amazon.enterprise.access.android.shared.metrics.models.metricInfos

import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit

/**
 * Represents metric information related to browser-specific events.
 *
 * This class implements [MetricInfo] by adding an [eventName] to specify the
 * type of browser event associated with the metric.
 *
 * @property metricName The name of the metric.
 * @property metricValue The value associated with the metric.
 * @property metricUnit The unit of the metric value.
 * @property eventName The name of the browser event related to the metric.
 */
data class BrowserMetricInfo(
    override val metricName: MetricName,
    override val metricValue: Double,
    override val metricUnit: MetricUnit,
    val eventName: EventName,
) : MetricInfo

@file:JvmName("EventNameKt")

package com.amazon.enterprise.access.android.shared.metrics.models

import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo

/**
 * Records an event metric. This creates an app metric with [MetricName.COUNT],
 * a value of 1.0 in [MetricUnit.COUNT], for this event name.
 */
fun recordEventMetric(eventName: EventName) {
    // One call records one APP metric of 1.0 COUNT. The event name travels inside AppMetricInfo.
    MetricGenerator.submitMetric(
        metricType = MetricType.APP,
        metricInfo = AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, eventName)
    )
}

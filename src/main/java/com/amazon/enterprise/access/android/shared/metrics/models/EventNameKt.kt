@file:JvmName("EventNameKt")

package com.amazon.enterprise.access.android.shared.metrics.models

import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo

/**
 * Extension method to record an event metric. This creates an app metric with [MetricName.COUNT],
 * a value of 1.0 in [MetricUnit.COUNT], for this event name.
 */
internal fun EventName.recordEventMetric() {
    // One call records one APP metric of 1.0 COUNT. The event name travels inside AppMetricInfo.
    MetricGenerator.recordMetric(
        metricType = MetricType.APP,
        metricInfo = AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, this)
    )
}

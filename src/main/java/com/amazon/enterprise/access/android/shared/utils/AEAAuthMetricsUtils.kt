/*
 * Records one authentication event as a single count metric. submitAeaAuthMetric logs the event,
 * builds an AppMetricInfo with value 1.0 in count units, turns each map entry into a CloudWatch
 * Dimension with the same name and value, and passes both to MetricGenerator under the AEA_AUTH
 * type.
 */
package com.amazon.enterprise.access.android.shared.utils

import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazonaws.services.cloudwatch.model.Dimension

class AEAAuthMetricsUtils {

    companion object {
        private val tag = AEAAuthMetricsUtils::class.java.simpleName

        suspend fun submitAeaAuthMetric(name: EventName, map: Map<String, String>? = emptyMap()) {
            Logger.info(tag, "Submitting AEA Auth Metric with eventName ${name.value} metric" +
                    "and dimensions $map")

            val info = AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, name)
            val dimension = ArrayList<Dimension>()

            // A null or empty map still submits the metric, just with no dimensions; for example,
            // a map of "a" to "x" yields one dimension named a with value x.
            if (map != null) {
                for (entry in map.entries) {
                    val dimensionData = Dimension().withName(entry.key).withValue(entry.value)
                    dimension.add(dimensionData)
                }
            }

            MetricGenerator.submitMetric(MetricType.AEA_AUTH, info, true, dimension)
        }
    }
}

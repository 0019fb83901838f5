/*
 * Logs the source of a URL access and submits one browser count metric for it. recordUrlAccess is
 * a suspend function, so it must be called from a coroutine or another suspend function.
 */
package com.amazon.enterprise.access.android.browser.utils

import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.BrowserMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger

class BrowserMetricUtils {
    companion object {

        private val TAG = BrowserMetricUtils::class.java.simpleName

        /**
         * Each recorded access contributes this single unit to the count metric.
         */
        private const val DEFAULT_METRIC_ENTRY = 1.0

        suspend fun recordUrlAccess(name: EventName) {
            Logger.info(TAG, "URL accessed from: $name")

            // Each call submits one COUNT sample of value 1.0 under the BROWSER type, tagged with
            // the given event name.
            MetricGenerator.submitMetric(MetricType.BROWSER, BrowserMetricInfo(MetricName.COUNT, DEFAULT_METRIC_ENTRY, MetricUnit.COUNT, name))
        }
    }
}

package com.amazon.enterprise.access.android.shared.metrics.models.metricInfos

import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.utils.Constants.HttpMethod

/**
 * Represents metric information related to service calls.
 *
 * This class implements [MetricInfo] by adding API-related properties such as [apiName], [resource],
 * and [method] to provide context about the service call being measured.
 *
 * @property metricName The name of the metric.
 * @property metricValue The value associated with the metric.
 * @property metricUnit The unit of the metric value.
 * @property apiName The name of the API being used.
 * @property resource The specific resource endpoint being accessed.
 * @property method The HTTP method used for the API request.
 */
data class ServiceMetricInfo(
    override val metricName: MetricName,
    override val metricValue: Double,
    override val metricUnit: MetricUnit,
    val apiName: String,
    val resource: String,
    val method: HttpMethod,
) : MetricInfo

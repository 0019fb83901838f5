package com.amazon.enterprise.access.android.shared.metrics

import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.utils.Constants.HttpMethod
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.ServiceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.net.URI

/**
 * Subclasses decide which MetricType a host maps to and how request paths are sanitized.
 */
abstract class ServiceMetricTransformer {
    private val tag = ServiceMetricTransformer::class.java.simpleName
    /**
     * Callers pass integer method codes: 0 is GET, 1 is POST, 2 is PUT. Any other value throws,
     * and the metric is dropped.
     */
    private val getMethodCode = 0
    private val postMethodCode = 1
    private val putMethodCode = 2
    /**
     * Codes 400-499 map to ERROR_4XX and 500-599 to ERROR_5XX. Any other code is in neither set,
     * so it throws and no metric is submitted.
     */
    private val error4xxCodes = (400..499).toSet()
    private val error5xxCodes = (500..599).toSet()

    abstract fun resolveMetricType(host: String): MetricType
    abstract fun sanitizePath(path: String): String

    private fun toErrorMetricName(httpStatusCode: Int): MetricName {
        return if (httpStatusCode in error4xxCodes) {
            MetricName.ERROR_4XX
        } else if (httpStatusCode in error5xxCodes) {
            MetricName.ERROR_5XX
        } else {
            throw Exception("Invalid Http Error Status Code: $httpStatusCode")
        }
    }

    private fun toHttpMethod(methodCode: Int): HttpMethod {
        return when (methodCode) {
            this.getMethodCode -> HttpMethod.GET
            this.postMethodCode -> HttpMethod.POST
            this.putMethodCode -> HttpMethod.PUT
            else -> {
                throw Exception("Invalid Http Request method: $methodCode")
            }
        }
    }

    /**
     * This function submit "name" & "value" metric with the specified http request method
     * and the server endpoint
     */
    private fun submitServiceMetric(endpoint: String, httpMethod: Int, value: Double, name: MetricName, unit: MetricUnit) {
        try {
            val uriInfo = URI(endpoint)
            val host = uriInfo.host
            // host is null for a relative or unparsable authority. The !! then throws, and the
            // catch below logs it.
            val metricType = resolveMetricType(host!!)
            val path = sanitizePath(uriInfo.path)
            val method = toHttpMethod(httpMethod)
            val metricInfo = ServiceMetricInfo(
                metricName = name,
                metricValue = value,
                metricUnit = unit,
                apiName = host,
                resource = path,
                method = method
            )
            MetricGenerator.submitMetric(metricType, metricInfo)
        } catch (e: Exception) {
            // Every failure, including a bad URI, an unknown method code or a resolver error, is
            // logged here and never rethrown.
            Logger.error(tag, "Unable to generate service $name metric: ${e.message}")
        }
    }

    /**
     * This function submit "ERROR_4XX" & "ERROR_5XX" metric with the specified http request method,
     * the server endpoint and the http status code
     */
    suspend fun submitRequestErrorMetric(endpoint: String, httpMethod: Int, httpStatusCode: Int) {
        try {
            val errorName = toErrorMetricName(httpStatusCode)
            // Each error is recorded as a count of 1.0.
            submitServiceMetric(endpoint, httpMethod, 1.0, errorName, MetricUnit.COUNT)
        } catch (e: Exception) {
            Logger.error(tag, "Unable to submit Request Error metric ${e.message}")
        }
    }

    /**
     * This function submit "COUNT" metric with the specified http request method and the server endpoint
     */
    suspend fun submitRequestCountMetric(endpoint: String, httpMethod: Int) {
        submitServiceMetric(endpoint, httpMethod, 1.0, MetricName.COUNT, MetricUnit.COUNT)
    }

    /**
     * This function submit "LATENCY" metric with the specified http request method,
     * the server endpoint and latency
     */
    suspend fun submitLatencyMetric(endpoint: String, httpMethod: Int, latency: Long) {
        // Latency is taken in milliseconds and widened to Double to fit ServiceMetricInfo.
        submitServiceMetric(endpoint, httpMethod, latency.toDouble(), MetricName.LATENCY, MetricUnit.MILLISECONDS)
    }
}

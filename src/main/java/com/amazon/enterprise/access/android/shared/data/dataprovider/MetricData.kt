/*
 * Mutable, nullable metric record built on CloudWatch model types, so it can be created empty and
 * filled in field by field.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazonaws.services.cloudwatch.model.Dimension
import com.amazonaws.services.cloudwatch.model.StatisticSet

data class MetricData(
    var metricName: String? = null,
    var dimensions: List<Dimension>? = arrayListOf(),
    var timestamp: Long? = NtpClientWrapper.currentNtpTimeMillis(),
    var value: Double? = null,
    var statisticValues: StatisticSet? = null,
    var unit: String? = null,
    var destination: String? = null,
    var nameSpace: String? = "AndroidApp"
)

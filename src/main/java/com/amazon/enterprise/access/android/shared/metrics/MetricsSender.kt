/*
 * Sends queued CloudWatch metric data to the AndroidApp namespace in us-west-2, using a Cognito
 * credentials provider. The constructor builds one client, which every submitMetrics call reuses.
 * submitMetrics drains MetricsQueue in small batches, sending one PutMetricData request per batch
 * and logging any failure.
 */
package com.amazon.enterprise.access.android.shared.metrics

import com.amazon.enterprise.access.android.shared.utils.Constants
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cloudwatch.AmazonCloudWatchClient
import com.amazonaws.services.cloudwatch.model.MetricDatum
import com.amazonaws.services.cloudwatch.model.PutMetricDataRequest

class MetricsSender {

    private val tag = MetricsSender::class.java.simpleName

    private val cloudWatchClient: AmazonCloudWatchClient

    init {
        val credentialsProvider = CognitoCredentialsProvider(null,
                Constants.Metrics.cognito.accountId(),
                Constants.Metrics.cognito.identityPoolId(), null, Regions.US_WEST_2);
        Logger.info(tag, "Initializing cloudwatch metrics sender")
        cloudWatchClient = AmazonCloudWatchClient(credentialsProvider)
        cloudWatchClient.setRegion(Region.getRegion("us-west-2"));
    }

    suspend fun submitMetrics() {
        Logger.info(tag, "Trying to submit metrics")
        val startTime = System.currentTimeMillis()
        // New batches start only while items remain and less than 10 seconds have passed since
        // entry, but a batch already started always finishes.
        while (MetricsQueue.queueSize() != 0 &&
                System.currentTimeMillis() - startTime < 10000L) {
            val metricData = mutableListOf<MetricDatum>()
            // Each batch holds at most 10 entries; for example, 25 queued metrics give requests of
            // 10, 10 and 5.
            while (MetricsQueue.queueSize() != 0 &&
                    metricData.size < 10) {
                val metric = MetricsQueue.dequeue()
                metric?.run {
                    metricData.add(metric)
                }
            }
            val putMetricDataRequest = PutMetricDataRequest()
            putMetricDataRequest.setNamespace("AndroidApp")
            putMetricDataRequest.setMetricData(metricData)

            try {
                cloudWatchClient.putMetricData(putMetricDataRequest)
                Logger.info(tag, "Submitted metrics to cloudwatch")
            } catch (ex: Exception) {
                // This batch's metrics were already dequeued and are not put back.
                Logger.error(tag, "Unable to submit metrics to Cloudwatch: " + ex.message)
            } // If we fail on one batch, we still try the next batch
        }
    }
}

/*
 * Uploads stored metric events to Kinesis Firehose in repeated batches until none remain, an error
 * stops it, or the time budget runs out. Each batch gets a recorder from AWSClientProvider, has
 * MetricsFileReader load file contents into it, submits them, then passes the returned file offset
 * back to MetricsFileReader. NoPendingEventsException marks an empty batch and ends the loop
 * normally.
 */
package com.amazon.enterprise.access.android.logging

import android.content.Context
import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder
import java.io.File

/**
 * Reads the metrics from files and uploads to Kinesis Firehose
 *
 * @param context to read the metrics from [Context.getFilesDir]
 * @param preferencesHelper to access shared preferences
 * @param appServiceClient passed to [AWSClientProvider] to create the Kinesis Firehose client
 */
class KinesisMetricsHelper(
    private val context: Context,
    private val preferencesHelper: PreferencesHelper,
    private val appServiceClient: AppServiceClient
) {

    /**
     * Uploads metrics to Kinesis Firehose.
     *
     * @param timeoutMs timeout period in ms (default value is 5 seconds)
     */
    suspend fun uploadMetricsFromMetricFiles(timeoutMs: Long = 5000L) {
        val startTime = NtpClientWrapper.currentNtpTimeMillis()
        // The budget is checked only between batches, so a slow batch can run past timeoutMs; with
        // the default 5000 ms and a start at t=0, no new batch begins at t>=5000.
        while ((NtpClientWrapper.currentNtpTimeMillis() - startTime) < timeoutMs) {
            try {
                batchUploadMetricsFromMetricFiles()
            } catch (e: NoPendingEventsException) {
                Logger.info(TAG, "Batch upload of metric files is completed")
                break
            } catch (e: ClientNotReadyException) {
                // Only this exception leads to another attempt, with no delay, until the budget is
                // spent.
                Logger.warning(TAG, "Batch upload of metric files failed with : ${e.message}. Retrying the upload")
            } catch (e: Exception) {
                Logger.error(TAG, "Batch upload of metric files failed with : ${e.message}. Stopping the uploads")
                break
            }
        }
    }

    private suspend fun batchUploadMetricsFromMetricFiles() {
        val kinesisDirectory = File(context.filesDir, "application_metrics")
        val kinesisFirehoseRecorder = AWSClientProvider.getOrCreateKinesisFirehoseClient(
            preferencesHelper,
            appServiceClient,
            kinesisDirectory
        )
        val fileOffset =
            MetricsFileReader.prepareMetricEventsFromMetricFiles(
                kinesisFirehoseRecorder,
                10
            )

        // No bytes on disk after loading means nothing to send, but the offset is still passed to
        // updateAndCleanMetricFiles.
        if (kinesisFirehoseRecorder.diskBytesUsed <= 0) {
            MetricsFileReader.updateAndCleanMetricFiles(fileOffset)
            throw NoPendingEventsException("No pending metrics to be uploaded")
        }
        submitMetrics(kinesisFirehoseRecorder)
        // Runs only after submitAllRecords returns; if submitting throws, the offset is not
        // applied.
        MetricsFileReader.updateAndCleanMetricFiles(fileOffset)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun submitMetrics(kinesisFirehoseRecorder: KinesisFirehoseRecorder) {
        kinesisFirehoseRecorder.submitAllRecords()
        Logger.verbose(TAG, "Successfully submitted metrics")
    }

    companion object {

        private val TAG = KinesisMetricsHelper::class.java.simpleName
    }
}

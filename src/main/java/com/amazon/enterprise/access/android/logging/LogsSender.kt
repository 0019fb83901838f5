/*
 * Uploads locally written log files to a CloudWatch Logs group named "ApplicationLogs", one batch
 * at a time, until nothing is pending or a time budget runs out. uploadLogsFromLogFiles loops over
 * batchUploadLogsFromLogFiles, which reads a batch from LogsWriter, sends it through sendLogEvents
 * and then has LogsWriter clean the files up to the batch timestamp. The stream name is cached in
 * a companion field shared by all instances. Exceptions are the control signals:
 * NoPendingEventsException ends the loop normally, ClientNotReadyException causes a retry, and any
 * other exception stops the uploads.
 */
package com.amazon.enterprise.access.android.logging

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient
import com.amazonaws.services.logs.model.CreateLogStreamRequest
import com.amazonaws.services.logs.model.DataAlreadyAcceptedException
import com.amazonaws.services.logs.model.InvalidParameterException
import com.amazonaws.services.logs.model.PutLogEventsRequest
import com.amazonaws.services.logs.model.ResourceAlreadyExistsException
import com.amazonaws.services.logs.model.ResourceNotFoundException

class LogsSender(
    private val preferencesHelper: PreferencesHelper,
    private val appServiceClient: AppServiceClient
) {

    private val tag = LogsSender::class.java.simpleName
    companion object {
        /**
         * Shared by every LogsSender instance, so once a real identifier is resolved it is reused
         * without another preferences lookup.
         */
        private var logStreamName = "Anonymous"
    }

    /**
     * Throws NoPendingEventsException when no events are ready, which is how the caller's loop
     * knows to stop.
     */
    private suspend fun batchUploadLogsFromLogFiles() {
        val logsClient = AWSClientProvider.getOrCreateCloudWatchClient(
            preferencesHelper,
            appServiceClient
        )
        val (logEvents, logFileTimestamp) = LogsWriter.prepareLogEventsFromLogFiles(
            100
        )

        if (logEvents.isNotEmpty()) {
            Logger.verbose(
                tag,
                "Received logEvents: ${logEvents.size} $logFileTimestamp"
            )

            val logStreamName = getLogStreamName()
            // Caches the resolved name in the companion so later batches and sendLogEvents use the
            // same stream.
            LogsSender.logStreamName = logStreamName

            val request = PutLogEventsRequest(
                "ApplicationLogs",
                logStreamName,
                logEvents
            )

            sendLogEvents(logsClient, request, logFileTimestamp)
        } else {
            // Files are still updated up to the returned timestamp before signalling that nothing
            // is pending.
            LogsWriter.updateAndCleanLogFiles(logFileTimestamp)
            throw NoPendingEventsException("No pending logs to be uploaded")
        }
    }

    /**
     * A stream that already exists is treated as success; any other failure is logged and
     * rethrown, which ends the upload loop.
     */
    private suspend fun createLogStream(
        client: AmazonCloudWatchLogsClient,
        logStreamName: String
    ) {
        try {
            client.createLogStream(
                CreateLogStreamRequest(
                    "ApplicationLogs",
                    logStreamName
                )
            )
        } catch (e: ResourceAlreadyExistsException) {
            Logger.verbose(
                tag,
                "LogStream already exists: $logStreamName"
            )
        } catch (e: Exception) {
            Logger.error(
                tag,
                "Could not create log stream: $logStreamName"
            )
            throw e
        }
    }

    private suspend fun getLogStreamName(): String {
        // "Anonymous" doubles as the not-yet-resolved marker, so the preference is read again on
        // each call until a real identifier exists.
        return if (logStreamName != "Anonymous")
            logStreamName
        else {
            try {
                preferencesHelper.getStringValue("identifier")
            } catch (e: KeyNotFoundException) {
                "Anonymous"
            }
        }
    }

    private suspend fun sendLogEvents(
        client: AmazonCloudWatchLogsClient,
        request: PutLogEventsRequest,
        timestamp: Long
    ) {
        try {
            client.putLogEvents(request)
        } catch (e: ResourceNotFoundException) {
            Logger.warn(
                tag,
                "Could not find log stream $logStreamName: ${e.message}, creating one now"
            )
            // Returns without cleaning the files, so the next loop iteration resends the same
            // batch into the newly created stream.
            createLogStream(client, logStreamName)
            return
        } catch (e: DataAlreadyAcceptedException) {
            Logger.warn(
                tag,
                "Batch upload of log files failed with : ${e.message}"
            )
            Logger.info(
                tag, "Cleaning the log files since the logs " +
                        "are already uploaded to Cloudwatch"
            )
        } catch (e: InvalidParameterException) {
            Logger.error(
                tag,
                "Batch upload of log files failed with : ${e.message}"
            )
            Logger.info(
                tag, "Cleaning the log files since the logs " +
                        "failed with invalid parameter exception and should not be retried."
            )
        }

        // Reached on success or after DataAlreadyAccepted/InvalidParameter, so those batches are
        // dropped instead of being retried forever.
        LogsWriter.updateAndCleanLogFiles(timestamp)
    }


    /**
     * Sends all the logs from log files to CW.
     * For up to timeoutMillis, it resends the logs after a ClientNotReadyException;
     * any other exception stops the uploads.
     * If there are NoPendingEventsException thrown, it finishes immediately.
     */
    suspend fun uploadLogsFromLogFiles(timeoutMillis: Long = 5000L) {
        // Elapsed time comes from NTP time rather than the device clock.
        val startTime = NtpClientWrapper.currentNtpTimeMillis()

        // The budget is checked only between batches, so a slow batch can run past timeoutMillis;
        // on expiry the method returns silently.
        while (NtpClientWrapper.currentNtpTimeMillis() - startTime < timeoutMillis) {
            try {
                batchUploadLogsFromLogFiles()
            } catch (e: NoPendingEventsException) {
                Logger.info(tag, "Batch upload of log files is completed.")
                return
            } catch (e: ClientNotReadyException) {
                Logger.warn(tag, "Batch upload of log files failed with : " +
                        "${e.message}. Retrying the upload"
                )
            } catch (e: Exception) {
                Logger.error(tag, "Batch upload of log files failed with : ${e.message}. " +
                        "Stopping the uploads")
                return
            }
        }
    }

}

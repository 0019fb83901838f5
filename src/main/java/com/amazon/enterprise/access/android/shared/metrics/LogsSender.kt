/*
 * Sends queued log events to the DevicesLogs group in CloudWatch Logs, under a stream named by the
 * stored identifier. uploadLogs repeatedly calls batchUploadLogs. batchUploadLogs takes the
 * stream's sequence token from a per-stream cache, or else from describeLogStreams, creating the
 * stream if it is absent. It then drains up to ten events from LogsQueue and sends them with
 * putLogEvents. The returned next token is cached for the next batch. On failure the batch is
 * requeued, and an InvalidSequenceTokenException replaces the cached token with the expected one.
 */
package com.amazon.enterprise.access.android.shared.metrics

import android.util.Log

import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.logs.model.ResourceNotFoundException
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient
import com.amazonaws.services.logs.model.CreateLogStreamRequest
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest
import com.amazonaws.services.logs.model.InputLogEvent
import com.amazonaws.services.logs.model.InvalidSequenceTokenException
import com.amazonaws.services.logs.model.LogStream
import com.amazonaws.services.logs.model.PutLogEventsRequest

/**
 * Logs sender
 */
internal class LogsSender(
    private val credentialsProvider: AWSCredentialsProvider,
    private val preferencesHelper: PreferencesHelper
) {

    private val tag = LogsSender::class.java.simpleName
    /**
     * Maps stream name to its last known upload sequence token; a missing or null entry makes
     * batchUploadLogs look the token up through getLogStream.
     */
    private val sequenceTokens = HashMap<String, String?>()

    companion object {
    }

    init {
        Log.i(tag, "Setup Cloudwatch in AEA Android")
    }

    /**
     * Built after the init block runs, from the injected credentials provider, with the region
     * fixed to US West 2.
     */
    private val logsClient = AmazonCloudWatchLogsClient(credentialsProvider)
        .apply {
            this.setRegion(Region.getRegion(Regions.US_WEST_2))
        }

    /**
     * Upload logs to cloudwatch
     */
    suspend fun uploadLogs() {
        // The deadline is checked only between batches, so a slow batch can run past 10 seconds; a
        // failing batch is requeued and retried until then.
        val currentTime = System.currentTimeMillis()
        // Keep sending batches for at most 10 seconds
        while (LogsQueue.queueSize() != 0 && System.currentTimeMillis() - currentTime < 10000L) {
            batchUploadLogs()
        }
    }

    private suspend fun batchUploadLogs() {
        val logStreamName = getLogStreamName()
        // Declared outside the try so the catch requeues exactly what was drained; it stays empty
        // if the failure comes before draining.
        var logLists = listOf<InputLogEvent>()

        try {
            var sequenceToken = sequenceTokens[logStreamName]
            // Also taken when the cached value is null, for example when a put returned no next
            // token.
            if (sequenceToken == null) {
                val logStream = getLogStream(logStreamName)
                sequenceToken = logStream.uploadSequenceToken
            }

            logLists = drainQueue()
            if (logLists.size > 0) {
                // Send logs to CW
                val putLogEventsRequest = PutLogEventsRequest("DevicesLogs", logStreamName, logLists)
                putLogEventsRequest.sequenceToken = sequenceToken

                // Response
                val putLogResult = logsClient.putLogEvents(putLogEventsRequest)
                sequenceTokens[logStreamName] = putLogResult.nextSequenceToken
            }
        } catch (e: Exception) {
            // Only an InvalidSequenceTokenException updates the cache; any other exception fails
            // the cast there.
            updateSequenceToken(logStreamName, e)
            // A drained batch that was not sent goes back to the head of the queue, in order.
            LogsQueue.requeue(logLists)
            Log.e(tag, "Could not send logs to log stream $logStreamName: ${e.message}")
        }
    }

    private suspend fun updateSequenceToken(logStreamName: String, exception: Exception?) {
        try {
            val sequenceTokenException = (exception as InvalidSequenceTokenException)
            sequenceTokens[logStreamName] = sequenceTokenException.expectedSequenceToken
        } catch (ex: Exception) {
            Log.e(tag, "Could not update sequence token from ErrorResponse: ${ex.message}")
        }
    }

    private suspend fun drainQueue(): List<InputLogEvent> {
        // Collect a max of 10 events to send to cwlogs in batches
        val logLists = arrayListOf<InputLogEvent>()
        // For 25 queued events, uploadLogs sends batches of 10, 10 and 5.
        while (LogsQueue.queueSize() != 0 && logLists.size < 10) {
            // We poll since queue.size could be non-zero and no elements in queue
            val queue = LogsQueue.dequeue()
            if (queue != null) {
                logLists.add(queue!!)
            }
        }
        return logLists
    }

    private suspend fun getLogStreamName(): String {
        return try {
            // A missing identifier key sends logs to the shared Anonymous stream.
            preferencesHelper.getStringValue("identifier")
        } catch (ex: KeyNotFoundException) {
            "Anonymous"
        }
    }

    /**
     * Because this is a prefix search, the first stream whose name starts with logStreamName is
     * returned.
     */
    private suspend fun getLogStream(logStreamName: String): LogStream {
        try {
            val describeLogStreamRequest =
                DescribeLogStreamsRequest("DevicesLogs").withLogStreamNamePrefix(logStreamName)

            val describeLogStreamsResult = logsClient.describeLogStreams(describeLogStreamRequest)
            if (describeLogStreamsResult.logStreams.size > 0) {
                return describeLogStreamsResult.logStreams[0]
            }

            Log.i(tag, "Log stream not exists: $logStreamName, creating one")
            // If no streams are present, create a new log stream then call again this function
            createLogStream(logStreamName)
            return getLogStream(logStreamName)
        } catch (ex: ResourceNotFoundException) {
            Log.e(tag, "Could not found log stream: ${ex.message}, creating one now")
            // A missing group or stream is handled by creating the stream and searching again; if
            // creation throws, the error leaves getLogStream and reaches batchUploadLogs.
            createLogStream(logStreamName)
            return getLogStream(logStreamName)
        } catch (ex: Exception) {
            Log.e(tag, "Could not get log stream: $logStreamName: ${ex.message}")
            // Rethrown so that batchUploadLogs logs the failure before draining any events.
            throw ex
        }
    }

    private suspend fun createLogStream(logStreamName: String?) {
        Log.i(tag, "Creating new log stream: $logStreamName")
        try {
            val createLogStreamRequest = CreateLogStreamRequest("DevicesLogs", logStreamName)
            logsClient.createLogStream(createLogStreamRequest)
        } catch (ex: Exception) {
            Log.e(tag, "Could not create log stream: $logStreamName")
            throw ex
        }
    }
}

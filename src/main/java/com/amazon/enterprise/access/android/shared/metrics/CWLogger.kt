package com.amazon.enterprise.access.android.shared.metrics

import android.util.Log

import com.amazonaws.services.logs.model.InputLogEvent

/**
 * CWLogger to store logs in memory and send them to AWS CloudWatch
 */
internal class CWLogger {
    companion object {
        private val tag = CWLogger::class.java.simpleName

        /**
         * Enqueue logMessage to logs queue so that it will be sent to CloudWatch
         */
        suspend fun enqueueLog(logMessage: String) {
            // Failures are logged, never thrown, so a logging call cannot break its caller.
            try {
                // Create an instance of InputLogEvent
                val logsEvent = InputLogEvent()
                    .withMessage(logMessage)
                    .withTimestamp(System.currentTimeMillis())
                LogsQueue.enqueue(logsEvent)
            } catch (ex: Exception) {
                Log.e(tag, "Unable to generate CW log event: ${ex.message}")
            }
        }
    }
}

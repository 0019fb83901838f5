/*
 * Sends log messages to Android logcat under a prefixed tag and, for errors, metrics and info or
 * warning calls that opt in, also appends them to the LogsWriter log file. File writes run in
 * coroutines launched on GlobalScope, so callers never wait on the suspending write. Each file
 * line is stamped with NtpClientWrapper's corrected clock, so it reflects whatever offset has been
 * set when the coroutine runs. Verbose messages are dropped, and the alias methods only forward to
 * the main levels.
 */
package com.amazon.enterprise.access.android.shared.utils

import android.util.Log
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Logger {
        fun verbose(tag: String, logString: String?) {
            // Verbose messages are discarded
        }

        /**
         * Errors reach logcat and the file regardless of any flag.
         */
        fun error(tag: String, message: String?) {
            // A null message shows in logcat as an empty string, but writeToLogsWriter skips null,
            // so it never reaches the file.
            Log.e(withPrefix(tag), message ?: "")
            GlobalScope.launch {
                writeToLogsWriter(tag, message, "ERROR")
            }
        }

        fun info(tag: String, logString: String?, writeToFile: Boolean = false) {
            Log.i(withPrefix(tag), logString ?: "")
            if (writeToFile) {
                GlobalScope.launch {
                    writeToLogsWriter(tag, logString, "INFO")
                }
            }
        }

        fun warning(tag: String, logString: String?, toWriteToFile: Boolean = false) {
            Log.w(withPrefix(tag), logString ?: "")
            if (toWriteToFile) {
                GlobalScope.launch {
                    writeToLogsWriter(tag, logString, "WARNING")
                }
            }
        }

        fun metric(
            tag: String,
            message: String,
            items: Map<String, Any> = mapOf()
        ) {
            GlobalScope.launch {
                // For example, metric("T", "Start", mapOf("ms" to 12)) builds "[Platform: Android]
                // | [Type: METRIC] | [Start] | [ms: 12]", with entries in the map's iteration
                // order.
                val logString = buildString {
                    append("[Platform: Android]")
                    append(" | ")
                    append("[Type: METRIC]")
                    append(" | ")
                    append("[$message]")

                    if (items.isNotEmpty()) {
                        append(" | ")
                        append(
                            items.entries.joinToString(" | ") {
                                "[${it.key}: ${it.value}]"
                            }
                        )
                    }
                }
                // Unlike the other levels, the logcat write also happens inside the coroutine, so
                // it can appear after lines logged later by the caller.
                Log.i(withPrefix(tag), logString)
                // Metrics are filed with INFO severity, not a separate level.
                writeToLogsWriter(tag, logString, "INFO")
            }
        }

        // Other spellings callers use, each handed on to the method of the same level above.
        fun trace(tag: String, logString: String?) = verbose(tag, logString)

        fun debug(tag: String, logString: String?, writeToFile: Boolean = false) = info(tag, logString, writeToFile)

        fun d(tag: String, logString: String?, writeToFile: Boolean = false) = info(tag, logString, writeToFile)

        fun log(tag: String, logString: String?, writeToFile: Boolean = false) = info(tag, logString, writeToFile)

        fun success(tag: String, logString: String?, writeToFile: Boolean = false) = info(tag, logString, writeToFile)

        fun warn(tag: String, logString: String?, toWriteToFile: Boolean = false) = warning(tag, logString, toWriteToFile)

        /** Errors always reach the log file, so the flag changes nothing. */
        fun e(tag: String, message: String?, writeToFile: Boolean = true) = error(tag, message)

        fun submitMetric(tag: String, message: String, items: Map<String, Any> = mapOf()) = metric(tag, message, items)

        fun logEvent(tag: String, message: String) = metric(tag, message)

        /**
         * A tag "Auth" becomes "[AEA]Auth" in logcat, while file lines keep the bare tag.
         */
        private fun withPrefix(tag: String): String = "[AEA]$tag"

        /**
         * Writes lines shaped like "[1700000000000][Android][ERROR][Auth]: text", with the
         * timestamp read when this runs rather than when the caller logged.
         */
        private suspend fun writeToLogsWriter(tag: String, logString: String?, logSeverity: String) {
            logString?.let {
                LogsWriter.writeToLogFile(
                    "[${NtpClientWrapper.currentNtpTimeMillis()}][Android][$logSeverity][$tag]: $logString"
                )
            }
        }
}

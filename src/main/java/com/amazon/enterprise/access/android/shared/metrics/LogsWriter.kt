package com.amazon.enterprise.access.android.shared.metrics

import android.content.Context
import android.util.Log
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazonaws.services.logs.model.InputLogEvent
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlin.text.Charsets
import kotlinx.coroutines.delay

/**
 * Custom implementation for writing logs to files.
 */

class LogsWriter {

    companion object {
        private var readFile: File? = null
        private var readOffset: Long = 0
        private var writeFile: File? = null
        /**
         * Resolved from the DI component on first access to the companion. All state here is
         * shared by every caller.
         */
        private val context: Context = SharedModuleDIWrapper.component.context
        private val preferencesHelper: PreferencesHelper =
            SharedModuleDIWrapper.component.preferencesHelper
        private val logDirectory = File(context.filesDir, "application_logs")
        private val tag: String = LogsWriter::class.java.simpleName

        /**
         * Retries the given block of code a specified number of times with a delay between retries.
         *
         * @param times The number of times to retry the block.
         * @param delayMillis The delay in milliseconds between retries.
         * @param block The block of code to be retried.
         * @throws Exception If the block fails after the last retry.
         */
        private suspend fun retry(times: Int = 3, delayMillis: Long = 500, block: suspend () -> Unit) {
            // Makes times - 1 guarded attempts. The last call sits outside the try so its
            // exception reaches the caller. Defaults give 3 attempts with up to 1000 ms of
            // waiting.
            repeat(times - 1) {
                try {
                    block()
                    return
                } catch (e: Exception) {
                    // Logcat only: an error logged through Logger would be written by this same
                    // writer and fail again.
                    Log.e(tag, "Exception occurred during retry: $e")
                }
                delay(delayMillis)
            }
            block()
        }

        /**
         * Creates the log directory if it doesn't exist.
         * If it already exists, no action is taken.
         */
        fun createLogDirectory() {
            logDirectory.mkdir()
        }

        /**
         * Prepares log events from log files.
         *
         * @param pageSize The number of log events to include per page.
         * @return A pair containing the list of InputLogEvent objects and the new read offset.
         */
        suspend fun prepareLogEventsFromLogFiles(pageSize: Int): Pair<List<InputLogEvent>, Long> {
            val logEvents = mutableListOf<InputLogEvent>()
            // Runs outside the try, so a LogsNotFoundException from an empty directory propagates
            // to the caller.
            updateLogFileToRead()
            var newReadOffset = readOffset
            var fileInputStream: FileInputStream? = null
            try {
                val file: File? = readFile
                if (file != null) {
                    fileInputStream = FileInputStream(file)
                    // Skips bytes before the reader wraps the stream, so decoding starts at a line
                    // boundary.
                    fileInputStream.skip(newReadOffset)
                    val bufferedReader =
                        BufferedReader(
                            InputStreamReader(
                                fileInputStream,
                                Charsets.UTF_8.displayName(),
                            ),
                        )
                    while (logEvents.size < pageSize) {
                        if (!bufferedReader.ready()) break
                        val logLine = bufferedReader.readLine()
                        // An empty line is skipped, advancing the offset past its newline.
                        if (logLine == null) break
                        if (logLine.isEmpty()) {
                            newReadOffset += 1
                            continue
                        }
                        // Advances by the line's UTF-8 byte length plus one newline byte, so the
                        // offset stays a byte position for skip(). For example, "abc" moves it by
                        // 4, and "é" by 3.
                        newReadOffset += logLine.toByteArray(Charsets.UTF_8).size + 1
                        val logEvent = InputLogEvent().withMessage(logLine)
                            .withTimestamp(logLine.subSequence(1, 14).toString().toLong())
                        logEvents.add(logEvent)
                    }
                    bufferedReader.close()
                }
            } catch (e: Exception) {
                Logger.info(tag, "Fetching log events failed with ${e.message}")
            } finally {
                fileInputStream?.close()
            }
            // CloudWatch Logs takes a batch's events in chronological order. The returned offset
            // is not stored here; the caller passes it to updateAndCleanLogFiles after upload.
            return Pair(logEvents.sortedBy { it.timestamp }, newReadOffset)
        }

        /**
         * Updates or creates the log file to write to.
         */
        private suspend fun updateLogFileToWrite() {
            if (writeFile == null) {
                try {
                    // Reusing the stored path keeps appending to the same file across restarts.
                    val storedValue = preferencesHelper.getStringValue("logFileToWrite")
                    writeFile = File(storedValue)
                } catch (e: KeyNotFoundException) {
                    createNewLogFile()
                }
            }
        }

        /**
         * Updates the log file to read from, falling back to the oldest log file.
         */
        private suspend fun updateLogFileToRead() {
            // The stored file and offset are loaded only once per process. After that the
            // in-memory values are used.
            if (readFile == null) {
                try {
                    val storedValue = preferencesHelper.getStringValue("logFileToRead")
                    if (storedValue.isNullOrEmpty()) {
                        readOffset = 0
                        readFile = fetchLogFileToBeUploadedNext()
                    } else {
                        // The offset key is stored and removed together with the path key, so a
                        // stored path implies a stored offset.
                        readOffset = preferencesHelper.getLongValue("logFileReadStartPoint")
                        readFile = File(storedValue)
                    }
                } catch (e: KeyNotFoundException) {
                    readOffset = 0
                    readFile = fetchLogFileToBeUploadedNext()
                }
            }
        }

        /**
         * Cleans up old log files if they exceed the specified maximum number.
         * Deletes the oldest log file when the number of files exceeds the max files limit.
         *
         * @param maxFiles The maximum number of log files to keep. The default value is 10.
         */
        private suspend fun cleanOldLogFiles(maxFiles: Int = 10) {
            val files = logDirectory.listFiles()
            if (files != null && files.size > maxFiles) {
                // Deletes at most one file per call. With 11 files the oldest by modification time
                // goes, leaving 10. The file just created is included in the count.
                files.sortedBy { it.lastModified() }.first().delete()
            }
        }

        /**
         * Creates a new log file with a timestamp as the filename.
         * Updates the write file reference and stores the file path in preferences.
         * Cleans up old log files if necessary.
         */
        private suspend fun createNewLogFile() {
            // The name is the NTP-based instant in ISO-8601 UTC.
            val fileName =
                "${logDirectory.absolutePath}/${
                    DateTimeFormatter.ISO_INSTANT.format(
                        Instant.ofEpochMilli(
                            NtpClientWrapper.currentNtpTimeMillis(),
                        ),
                    )
                }"
            writeFile = File(fileName)
            preferencesHelper.storeStringValue("logFileToWrite", fileName)
            cleanOldLogFiles()
        }

        /**
         * Fetches the next log file to be uploaded.
         * @return The File object of the next log file to be uploaded.
         * @throws LogsNotFoundException if no log files are found.
         */
        private suspend fun fetchLogFileToBeUploadedNext(): File {
            val files = logDirectory.listFiles()
            if (files.isNullOrEmpty()) {
                throw LogsNotFoundException()
            }
            // Reads start from the file modified longest ago.
            return files.sortedBy { it.lastModified() }.first()
        }

        /**
         * Writes a log line to the current log file.
         * Checks if the current log file needs to be updated and handles file createNewLogFile if necessary.
         *
         * @param logLine The log line to be written to the file.
         */
        suspend fun writeToLogFile(logLine: String) {
            try {
                retry {
                    updateLogFileToWrite()
                    // Returning from the block counts as success, so no retry happens.
                    var logFile = writeFile ?: return@retry
                    // If the log file exceeds the max file size then createNewLogFile a new log file
                    if (logFile.length() > 204800L) {
                        createNewLogFile()
                        logFile = writeFile ?: logFile
                    }
                    BufferedWriter(FileWriter(logFile, true)).use { writer ->
                        writer.append(logLine)
                        writer.newLine()
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "Exception occurred when writing logs ${e.message}")
            }
        }

        /**
         * Updates the read file reference and cleans up old log files if necessary.
         * If the current read file is fully read and is not being used for writing,
         * it deletes the file and resets the read file reference.
         * Otherwise, it updates the read offset and stores the current read file path in preferences.
         *
         * @param nextReadOffset The new read offset to be set for the current read file.
         */
        suspend fun updateAndCleanLogFiles(nextReadOffset: Long) {
            val currFile = readFile
            // A file counts as fully read once the offset reaches its length.
            if (currFile != null && nextReadOffset >= currFile.length()) {
                // The file still being written is kept, and its offset is saved instead.
                if (currFile.name != writeFile?.name) {
                    Logger.warning(tag, "The file is fully read and is not being used to write. Can be deleted.")
                    // Fetch next file to read
                    currFile.delete()
                    readFile = null
                    readOffset = 0
                    // Clear the stored previous file read and offset
                    preferencesHelper.removeKey("logFileToRead")
                    preferencesHelper.removeKey("logFileReadStartPoint")
                    return
                }
            }
            readOffset = nextReadOffset
            preferencesHelper.storeLongValue("logFileReadStartPoint", nextReadOffset)
            // Requires readFile to be set by a prior prepareLogEventsFromLogFiles call.
            preferencesHelper.storeStringValue("logFileToRead", readFile!!.path)
        }
    }
}

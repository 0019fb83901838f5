/*
 * Reads newline-separated metric events from files in the app's "application_metrics" directory
 * and passes them in batches to a Kinesis Firehose recorder. The file being read and the byte
 * offset reached are held in companion state and mirrored in preferences, so reading can resume
 * from the stored values. Callers get the next offset from prepareMetricEventsFromMetricFiles and
 * pass it to updateAndCleanMetricFiles. That call either deletes a fully read file the writer is
 * not using, or stores the new offset.
 */
package com.amazon.enterprise.access.android.logging

import android.content.Context
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsNotFoundException
import com.amazon.enterprise.access.android.shared.metrics.MetricsFileWriter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class MetricsFileReader {
    companion object {
        val appContext: Context = SharedModuleDIWrapper.component.context
        val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
        val tag = MetricsFileReader::class.java.simpleName

        private val metricsDirectory = File(appContext.filesDir, "application_metrics")

        private var currentFile: File? = null
        private var readOffset: Long = 0

        /**
         * Returns the oldest regular file by modification time. Throws LogsNotFoundException when
         * the directory is missing or empty, and returns null when it holds only directories.
         */
        private suspend fun fetchMetricFileToBeUploadedNext(): File? {
            val metricFiles = metricsDirectory.listFiles()
            if (metricFiles.isNullOrEmpty()) {
                throw LogsNotFoundException()
            }

            for (file in metricFiles.sortedBy { it.lastModified() }) {
                if (file.isFile) {
                    return file
                }
            }
            return null
        }

        @Throws(UnsupportedValueTypeException::class)
        private suspend fun updateMetricFileToRead() {
            // Once a file is chosen it is kept in memory, and preferences are read only while no
            // file is selected.
            if (currentFile != null) return

            try {
                val filePath = preferencesHelper.getStringValue("metricFileToRead")
                // A missing or empty stored path starts the oldest file from offset 0.
                if (filePath.isNullOrEmpty()) {
                    readOffset = 0
                    currentFile = fetchMetricFileToBeUploadedNext()
                } else {
                    readOffset = preferencesHelper.getLongValue("metricFileReadStartPoint")
                    currentFile = File(filePath)
                }
            } catch (e: KeyNotFoundException) {
                readOffset = 0
                currentFile = fetchMetricFileToBeUploadedNext()
            }
        }

        @Throws(UnsupportedValueTypeException::class)
        suspend fun prepareMetricEventsFromMetricFiles(
                kinesisRecorder: KinesisFirehoseRecorder,
                numberOfEventsInPayload: Int
        ): Long {
            updateMetricFileToRead()

            // The offset counts bytes: starting at 0, reading "abc" and then an empty line gives 0
            // + 3 + 1 + 1 = 5.
            var nextOffset: Long = readOffset
            try {
                currentFile?.let { file ->
                    BufferedReader(
                        InputStreamReader(
                            FileInputStream(file).apply {
                                // Skips the bytes already counted in earlier batches, so reading
                                // resumes after the last counted line.
                                skip(nextOffset)
                            },
                            Charsets.UTF_8.displayName()
                        )
                    ).use { reader ->
                        var line: String?
                        for (counter in 0 until numberOfEventsInPayload) {
                            // An empty line uses up one of the numberOfEventsInPayload iterations
                            // even though no record is saved.
                            line = reader.readLine()
                            // An empty line is skipped past; end of file stops reading.
                            if (line != null && line.isNotEmpty()) {
                                // One extra byte for the line separator
                                nextOffset += line.toByteArray().size + 1
                                kinesisRecorder.saveRecord(line, "AppAnalyticsDeliveryStream")
                            } else if (line != null) {
                                // One byte for the line separator of the empty line
                                nextOffset += 1
                            } else {
                                reader.close()
                                break
                            }
                        }
                        reader.close()
                    }
                }
            } catch (e: Exception) {
                // Read errors are logged rather than thrown, and the offset counted up to the
                // failure is still returned.
                Logger.info(tag, "Fetching metric events failed with ${e.message}")
            }

            // When no file is selected, this returns the unchanged readOffset.
            return nextOffset
        }

        suspend fun updateAndCleanMetricFiles(nextOffset: Long) {
            val file = currentFile
            // A file is finished once the offset reaches its length. It is deleted only if the
            // writer's current file has a different name.
            if (file != null && nextOffset >= file.length()) {
                if (currentFile?.name != MetricsFileWriter.getMetricFileToWrite()?.name) {
                    Logger.debug(tag, "The file is fully read and is not being used to write. Can be deleted.")
                    file.delete()
                    currentFile = null
                    readOffset = 0

                    // Clearing both keys makes the next updateMetricFileToRead pick the oldest
                    // remaining file from scratch.
                    preferencesHelper.removeKey("metricFileToRead")
                    preferencesHelper.removeKey("metricFileReadStartPoint")
                    return
                }
            }

            // Otherwise the offset is saved in memory and in preferences for the next batch.
            // currentFile must be non-null here, or the !! throws.
            readOffset = nextOffset
            preferencesHelper.storeLongValue("metricFileReadStartPoint", nextOffset)
            preferencesHelper.storeStringValue("metricFileToRead", currentFile!!.path)
        }
    }
}

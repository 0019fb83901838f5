package com.amazon.enterprise.access.android.shared.metrics

import android.content.Context
import android.util.Log
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.shared.utils.Utils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * Appends metric lines to files under filesDir/application_metrics. The active file's path is kept
 * in preferences under "metricFileToWrite".
 */
class MetricsFileWriter {
    companion object {
        private val context: Context = SharedModuleDIWrapper.component.context
        private val preferencesHelper: PreferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
        private val tag = MetricsFileWriter::class.java.simpleName
        private val metricsDir = File(context.filesDir, "application_metrics")
        /**
         * Cached active file. It is null until it is resolved from preferences or newly created.
         */
        private var currentFile: File? = null

        /**
         * This function deletes the oldest metric file if the number of metric files
         * exceeds the given count.
         */
        private suspend fun cleanOldMetricFiles(maxFileCount: Int = 10) {
            // listFiles() returns null if the directory is missing or unreadable, and then nothing
            // is deleted. Only one file goes per call, so 12 files become 11.
            metricsDir.listFiles()?.let {
                if (it.size > maxFileCount) {
                    it.sortedBy { file -> file.lastModified() }.first().delete()
                }
            }
        }

        /**
         * This function is used to create new metric files to write.
         */
        private suspend fun createNewMetricFile() {
            // The file is named with an ISO-8601 UTC instant from NTP time. It is only named here;
            // FileWriter creates it on the first append.
            val newFileName = "${metricsDir.absolutePath}/${DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(NtpClientWrapper.currentNtpTimeMillis()))}"
            currentFile = File(newFileName)
            preferencesHelper.storeStringValue("metricFileToWrite", newFileName)
            cleanOldMetricFiles()
        }

        /**
         * This function is used to update the metric file we write to.
         */
        private suspend fun updateMetricFileToWrite() {
            // Preferences are read at most once per process; later calls reuse the cached file.
            if (currentFile != null) return

            try {
                val fileNameToUpdate = preferencesHelper.getStringValue("metricFileToWrite")
                currentFile = File(fileNameToUpdate)
            } catch (e: KeyNotFoundException) {
                createNewMetricFile()
            }
        }

        /**
         * This function is used to get the metric file to write.
         */
        suspend fun getMetricFileToWrite(): File? {
            updateMetricFileToWrite()
            return  currentFile
        }

        /**
         * This function is used to write metrics to a file.
         */
        suspend fun writeToMetricFile(metricsWithInfo: String) {
            try {
                Utils.retry(3, 500L) {
                    updateMetricFileToWrite()
                    // With no file, this attempt ends without writing.
                    var file = currentFile ?: return@retry
                    // The folder is made with the first write; nothing else creates it.
                    file.parentFile?.mkdirs()
                    val metricEntry = metricsWithInfo
                    // Check the size of the file before writing
                    if (file.length() > 204800L) {
                        // Rotation happens once the file passes 204800 bytes (200 KiB), and the
                        // directory is then pruned to ten files.
                        createNewMetricFile()
                        file = currentFile ?: file
                    }
                    // Append mode keeps earlier entries, and newLine() keeps one entry per line.
                    BufferedWriter(FileWriter(file, true)).use { writer ->
                        writer.append(metricEntry)
                        writer.newLine()
                    }
                    Logger.info(tag, "Metrics enqueued: $metricsWithInfo")
                }
            }catch (e: Exception){
                // Failures are logged only, so callers never receive an exception.
                Log.e(tag, "Exception occurred when writing metrics ${e.message}")
            }
        }
    }
}

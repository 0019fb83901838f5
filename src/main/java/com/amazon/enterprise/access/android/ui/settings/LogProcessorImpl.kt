package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.SequenceInputStream
import java.nio.charset.StandardCharsets

/**
 * A class process logs.
 */
class LogProcessorImpl : LogProcessor {

    /**
     * Name of a folder inside the temp directory, not of a single file.
     */
    private val logFileName : String = "com.amazon.switchyard.logging"
    private val tmpDirProperty : String = "java.io.tmpdir"
    private val defaultLogCount: Int = 2
    private val logTag = LogProcessorImpl::class.java.simpleName
    /**
     * Every stream opened for concatenation, so encodeLogs can close them together after reading.
     */
    private var openStreams: MutableList<InputStream> = ArrayList()

    /**
     * Attempt to convert the input stream to a string.
     *
     * @return String representation of the input stream.
     */
    private fun readStreamToString(log: InputStream?): String {
        var content: String
        try {
            Logger.verbose(logTag, "Converting log streams to string")
            val reader = BufferedReader(InputStreamReader(log, StandardCharsets.UTF_8))
            val builder = StringBuilder()
            reader.use {
                // lineSequence drops line terminators, so a newline is appended after each line,
                // including the last one.
                it.lineSequence().forEach { line ->
                    builder.append(line)
                    builder.append("\n")
                }
            }
            content = builder.toString()
        } catch (exception: Exception) {
            Logger.error(logTag, "Error converting logs steam to String: ${exception.message}")
            // On failure the error text becomes the content and is encoded like normal logs, so
            // callers never see the exception.
            content = "Error converting logs steam to String: ${exception.message}"
        }
        return content
    }

    /**
     * Closes opened streams, if any opened.
     */
    private fun closeStreams() {
        Logger.verbose(logTag, "Finish collecting Loggers")
        openStreams.forEach { stream ->
            stream.close()
        }
    }

    /**
     * Return the folder where the logs are created, null otherwise
     *
     * @return Folder where logs are created, null otherwise
     */
    private fun getLogDirectory(): File? {
        var logDir: File?
        try {
            // Only the path is built here. A missing folder makes listFiles return null, which
            // readLogs reports.
            logDir = File(System.getProperty(tmpDirProperty), logFileName)
        } catch (exception: Exception) {
            logDir = null
        }
        return logDir
    }

    /**
     * Opens the streams for logs to be used.
     *
     * @param files List of log files to open streams for
     * @param numberOfLatestLogFiles The latest n log files to send
     * @return Stream over the log files, null if there is any error
     */
    private fun openLogStreams(files: List<File>, numberOfLatestLogFiles: Int): InputStream? {
        Logger.verbose(logTag, "Number of log files: ${files.size} Number of requested log files: $numberOfLatestLogFiles")
        var logStream: InputStream?
        try {
            // At most numberOfLatestLogFiles files are read. For example, 5 files with n = 2 read
            // only the two newest.
            if (files.size == 1) {
                logStream = FileInputStream(files[0])
            } else if(files.size < numberOfLatestLogFiles) {
                logStream = openConcatenatedStreams(files, files.size)
            } else {
                logStream = openConcatenatedStreams(files, numberOfLatestLogFiles)
            }
         } catch (exception: Exception) {
            Logger.verbose(logTag, "Unable to generate log streams: ${exception.message}")
             logStream = ByteArrayInputStream("Unable to generate log streams: ${exception.message}".toByteArray(StandardCharsets.UTF_8))
        }
        return logStream
    }

    /**
     * Opens concatenated streams for the last numberOfLatestLogFiles logs to be used.
     *
     * @param files List of log files to open streams for
     * @param numberOfLatestLogFiles The latest n log files to send
     * @return Concatenated stream of the latest log files
     */
    private fun openConcatenatedStreams(files: List<File>, numberOfLatestLogFiles: Int) : InputStream {
        var logStream : InputStream
        logStream = FileInputStream(files.get(0))
        openStreams.add(logStream)
        // Each step wraps the previous stream, so files are read in list order. With n = 3 the
        // result is Seq(Seq(f0, f1), f2), newest first.
        for (i in 1..numberOfLatestLogFiles-1) {
            logStream = combineStreams(logStream, FileInputStream(files.get(i)))
            openStreams.add(logStream)
        }
        return logStream
    }
    /**
     * Combines two input stream.
     *
     * @param stream1 first stream
     * @param stream2 second stream
     * @return SequenceInputStream combined stream
     */
    private fun combineStreams(stream1: InputStream, stream2: InputStream) : InputStream {
        return SequenceInputStream(stream1, stream2)
    }

    /**
     * Encode logs in Base64 format.
     *
     * @return Base64 encoding of logs
     */
    private fun encodeLogs() : String {
        val logsString = readLogs(defaultLogCount)
        // Closing must come after readLogs has fully consumed the streams.
        closeStreams()
        // Kotlin's toByteArray defaults to UTF-8, which matches the charset used when reading.
        return Utils.Base64.encodeToString(logsString.toByteArray())
    }

    /**
     * Read logs from log files.
     *
     * @param numberOfLatestLogFiles The latest n log files to send. numberOfLatestLogFiles must be greater than or equal to 2.
     * @return Contents of the latest log files, or an error message
     */
    private fun readLogs(numberOfLatestLogFiles: Int): String {
        val logDirectory = getLogDirectory() ?: return "No log folder found"
        val logs = logDirectory.listFiles()?.filter { it.isFile }
        // Covers an empty folder as well as listFiles returning null when the folder is missing or
        // unreadable.
        if (logs.isNullOrEmpty()) return "No log files found"
        // Counts below defaultLogCount (2) are rejected, and the message is returned in place of
        // logs.
        if (numberOfLatestLogFiles < defaultLogCount) return "Invalid numberOfLatestLogFiles specified"

        // Newest first, so taking the leading n files gives the latest ones.
        val latestLogFiles = logs.sortedByDescending { it.lastModified() }
        val logStream= openLogStreams(latestLogFiles, numberOfLatestLogFiles)

        return readStreamToString(logStream)
    }

    override suspend fun collectLogs() : String {
        Logger.verbose(logTag, "Collecting logs")
        return encodeLogs()
    }
}

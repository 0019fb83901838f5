package com.amazon.switchyard.logging;

import android.util.Log;

import com.amazon.switchyard.logging.util.LogConstants;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.base.Utf8;
import com.google.common.io.Closer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

class LogcatCollector {
    private static final String logTag =
            LogcatCollector.class.getName();

    /**
     * Default command: logs from all processes in threadtime format. Used when capture of this
     * process only is off.
     */
    static final String[] logcatCommand = new String[]{
            "logcat", "-v", "threadtime"
    };

    private final LogConfig config;
    private final LogFileManager fileManager;

    /**
     * writerLock guards writer, logFile and bytesWritten. readLock allows only one collect loop at
     * a time. processLock guards starting the process and stopProcess.
     */
    private final Object writerLock = new Object();
    private final Object readLock = new Object();
    private final Object processLock = new Object();

    private long bytesWritten = 0;
    private BufferedWriter writer;
    private Process process;
    private File logFile;

    LogcatCollector(LogConfig config,
                    LogFileManager manager) {
        this.config = config;
        this.fileManager = manager;
    }

    private int estimateLineSize(String line) {
        // Byte count when enabled, char count otherwise. For example, "é" is 2 bytes but 1 char,
        // so counting chars can let a file grow past the size limit.
        int sizeEstimate = config.isStringBytesLengthEnabled() ?
                Utf8.encodedLength(line) :
                line.length();

        //We must account for the newline character
        return sizeEstimate + 1;
    }

    private String[] buildLogcatCommand() {
        if (config.isCaptureLogsEnabled()) {
            // --pid restricts output to this app's own process.
            int pid = android.os.Process.myPid();
            return new String[] {
                    "logcat", "--pid", String.valueOf(pid), "-v", "threadtime"
            };
        } else {
            return logcatCommand;
        }
    }

    /**
     * Collects logs from LogCat, writes the log entries to file
     *
     * @param latch countdown latch that blocks the caller until we're streaming.
     */
    void collect(CountDownLatch latch) {
        synchronized (readLock) {
            Closer closer = Closer.create();
            try {
                BufferedReader outputStream =
                        closer.register(startReader());
                // Released only after the process is running and its reader is open, so a waiting
                // stopAfterLatch cannot act before a process exists.
                latch.countDown();

                String line;
                while ((line = outputStream.readLine()) != null) {
                    //Skip lines containing any of these markers
                    if (line.contains("isSBSettingEnabled") ||
                        line.contains("System.out") ||
                        line.contains("ViewRootImpl"))
                        continue;
                    writeLine(line);
                }
            } catch (IOException e) {
                Log.w(logTag, "Could not read log input stream", e);
            } catch (Exception e) {
                Log.w(logTag, "Catastrophic error in logging framework.", e);
            } finally {
                try {
                    closer.close();
                } catch (IOException e) { /* We don't care */ }

                // Cleanup runs however the loop ended. The current file is flushed and closed but
                // not archived, and the next write opens the active file again.
                synchronized (writerLock) {
                    if (writer != null) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            Log.e("TAG", "IOException closing log file", e);
                        }
                    }

                    writer = null;
                    logFile = null;

                    try {
                        process.destroy();
                        // waitFor blocks until the destroyed process has exited.
                        process.waitFor();
                    } catch (Exception e) { /* We'll just ignore it */ }
                    process = null;
                }
            }
        }
    }

    /**
     * Start a logcat process and gets a reader that reads the process's input stream
     *
     * @return a reader, designed for streaming.
     */
    BufferedReader startReader() throws IOException {
        synchronized (processLock) {
            process = startLogcat(buildLogcatCommand());
            InputStream inputStream = process.getInputStream();
            InputStreamReader logReader = new InputStreamReader(inputStream, Charsets.UTF_8);

            return new BufferedReader(logReader);
        }
    }

    /**
     * Open a new logfile to append to.
     *
     * @throws IOException if there is a problem opening a file
     */
    void openNewLogFile() throws IOException {
        synchronized (writerLock) {
            if (writer != null) {
                writer.flush();
                writer.close();
            }

            // The outgoing file is archived only after its writer is flushed and closed, so
            // archived files are complete.
            if (logFile != null)
                fileManager.archiveFile(logFile);

            logFile = fileManager.getActiveLogFile();
            // The file is opened in append mode, so counting starts from its existing length and a
            // partly filled active file fills up to the limit.
            bytesWritten = logFile.length();
            FileOutputStream fileOut =
                    new FileOutputStream(logFile, true);
            writer = new BufferedWriter(
                    new OutputStreamWriter(fileOut, LogConstants.UTF_8));
        }
    }

    /**
     * Rotate out the current logfile and open a new logfile if the logfile is currently open.
     */
    void rotateIfOpen() {
        synchronized (writerLock) {
            // Only rotates when a file is open. Holding writerLock stops any line from being
            // written between closing the old file and opening the new one.
            if (logFile != null) {
                try {
                    openNewLogFile();
                } catch (IOException e) {
                    Log.w(logTag, "Could not rotate log file", e);
                    // The next write opens the active file again.
                    writer = null;
                    logFile = null;
                }
            }
        }
    }

    /**
     * Start the logcat process by executing the given shell command.
     *
     * @param command command to execute
     * @return the started logcat process
     * @throws IOException if there is an error executing logcat
     */
    @VisibleForTesting
    Process startLogcat(String[] command) throws IOException {
        synchronized (processLock) {
            // stderr is merged into stdout so a single reader drains both and the process cannot
            // stall on a full error pipe.
            return new ProcessBuilder()
                    .command(command)
                    .redirectErrorStream(true)
                    .start();
        }
    }

    /**
     * Stop the logcat process if it's running.
     * <p>
     * Does nothing otherwise.
     */
    void stopProcess() {
        synchronized (processLock) {
            try {
                process.destroy();
            } catch (Exception e) { /* We don't care */ }
        }
    }

    /**
     * Write a logline to file.
     *
     * @param line the line to write
     */
    @VisibleForTesting
    void writeLine(String line) throws IOException {
        // Checked before taking the lock. A line longer than a whole file is dropped rather than
        // opening a file it cannot fit in.
        if (line.length() > config.getFileSize()) {
            String msg = String.format(Locale.US,
                    "Dropped log line because it's length:%d bytes was too big to fit in a file.",
                    line.length());
            Log.w(logTag, msg);
            return;
        }

        synchronized (writerLock) {
            int lineSize = estimateLineSize(line);

            // A new file is opened before a write that would pass the limit. For example, with a
            // 1,000-byte limit, 990 bytes written and a 10-char line (11 with its newline), the
            // line goes to a new file.
            if (writer == null ||
                    logFile == null ||
                    (bytesWritten + lineSize) > config.getFileSize()) {
                try {
                    openNewLogFile();
                } catch (IOException e) {
                    Log.w(logTag, "Could not open log file", e);
                    // The next write opens the active file again.
                    writer = null;
                    logFile = null;
                    return;
                }
            }

            writer.write(line);
            writer.newLine();
            bytesWritten += lineSize;
        }
    }
}

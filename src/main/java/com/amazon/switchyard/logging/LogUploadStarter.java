/*
 * Starts an upload only when the config enables log uploading. It first rotates the logcat file if
 * one is open, which archives it, and then queues the archived files.
 */
package com.amazon.switchyard.logging;

class LogUploadStarter {
    private LogcatCollector logcatCollector;
    private final LogFileManager logFileManager;
    private LogConfig logConfig;

    LogUploadStarter(LogcatCollector logcatCollector,
                     LogFileManager logFileManager,
                     LogConfig logConfig) {
        this.logcatCollector = logcatCollector;
        this.logFileManager = logFileManager;
        this.logConfig = logConfig;
    }

    void startUpload() {
        if (logConfig.isLogUploadingEnabled()) {
            // Rotating first means the file being written is archived and is included by the next
            // call.
            logcatCollector.rotateIfOpen();
            logFileManager.queueArchivedFiles();
        }
    }
}

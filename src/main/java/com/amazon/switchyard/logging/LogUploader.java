package com.amazon.switchyard.logging;

import android.util.Log;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A LogUploader is responsible for processing log files and sending them to a cloud log service.
 * It consumes the header and contents of a logfile, and then attempts to upload it up as many
 * times as LogUploaderRetryHelper specifies.
 * <p>
 * LogUploader does not delete files, but notifies its UploadObserver after files
 * either succeed or fail after the retry hits its end.
 * <p>
 * Uploads run one at a time on a single background thread.
 */
class LogUploader {
    private static final String logTag = LogUploader.class.getName();

    /**
     * Observers can be attached to be notified after the upload succeeds or fails
     */
    interface UploadObserver {
        /**
         * This method is called by LogUploader after it finishes uploading a file and it succeeds.
         * After the file is uploaded, it is up to the Observer to clean it up.
         * @param file the file that has been uploaded
         */
        void onUploadSucceeded(File file);

        /**
         * This method is called by LogUploader if it can't upload a given file.
         * After the given upload attempt fails, the observer can choose to retry.
         * @param file the file that could not be uploaded
         */
        void onUploadFailed(File file);
    }

    /**
     * Helper Class For Retrying Uploads
     * <p>
     * If the upload succeeds, this object returns True.
     * If the upload returns a response code other than 200 or 500, this object will retry the upload.
     * If the upload returns 500, throws, or fails every time for as many times as specified in the
     * Config, the retry helper will return False.
     */
    @VisibleForTesting
    static class LogUploaderRetryHelper {
        /**
         * Fixed pause after every retryable failure, including the last one. For example, a retry
         * limit of 5 that never succeeds waits 15 s in total, and the single upload thread is
         * blocked that whole time.
         */
        private final static long retryDelayMillis = TimeUnit.SECONDS.toMillis(3);
        private final LogConfig config;
        @VisibleForTesting
        CloudWatchLogUploader cloudWatchUploader;
        @VisibleForTesting
        S3LogUploader s3Uploader;
        private final WeblabTreatmentProvider weblabProvider;

        @VisibleForTesting
        LogUploaderRetryHelper(LogConfig config,
                               CloudWatchLogUploader cloudWatchUploader,
                               S3LogUploader s3Uploader,
                               WeblabTreatmentProvider weblabProvider) {
            this.config = config;
            this.cloudWatchUploader = cloudWatchUploader;
            this.s3Uploader = s3Uploader;
            this.weblabProvider = weblabProvider;
        }

        /**
         * Called again on every attempt, so a treatment change between retries can switch the
         * destination in the middle of a retry sequence.
         */
        private CloudLogUploader selectUploader() {
            final String feature = "BunnyUploadLogsToS3";
            final String treatment = "T1";

            if (weblabProvider.getTreatment(feature, treatment)) {
                Log.i(logTag, "Logs will be directed to S3");
                return s3Uploader;
            }

            else {
                Log.i(logTag, "Logs will be directed to Cloud Watch");
                return cloudWatchUploader;
            }
        }

        /**
         * Upload The Given Log With The Given Header, And Retry If The Upload Fails
         * @param contentAndHeader the content and header to upload
         * @return true if the upload eventually succeeds.
         *         false if the upload fails too many times, or returns a hard failure code.
         */
        boolean uploadWithRetries(LogContentAndHeader contentAndHeader) {
            String content = contentAndHeader.content;
            LogHeader.Header header = contentAndHeader.header;

            // Empty content counts as success and sends no request. Null content from a failed
            // read throws here; uploadAsync reports that as a failure.
            if (content.length() == 0)
                return true;

            int retries = 0;
            // A retry limit of zero or less makes no attempt and returns false.
            while (retries < config.getRetryLimit()) {
                try {
                    CloudLogUploader activeUploader = selectUploader();
                    int responseCode = activeUploader.upload(header, content);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        return true;
                    }

                    // 500 is final and not retried. Any other code except 200 is retried after the
                    // delay.
                    if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception ends the retries at once instead of being retried.
                    Log.w(logTag, "Exception occurred while uploading logs", e);
                    return false;
                }

                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    Log.w(logTag, "Log upload interrupted", e);
                    return false;
                }

                retries++;
            }

            return false;
        }
    }

    @VisibleForTesting
    static class LogContentAndHeader {
        final String content;
        final LogHeader.Header header;

        LogContentAndHeader(String content, LogHeader.Header header) {
            this.content = content;
            this.header = header;
        }
    }

    private final LogHeader logHeader;
    private final LogUploaderRetryHelper retryHelper;

    /**
     * One thread serves every upload from this instance, so files go out one at a time in the
     * order they were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    @VisibleForTesting
    LogUploader(LogUploaderRetryHelper retryHelper,
                LogHeader logHeader) {
        this.retryHelper = retryHelper;
        this.logHeader = logHeader;
    }

    private String readLogContent(File file) {
        Closer closer = Closer.create();

        try {
            FileInputStream in = closer.register(new FileInputStream(file));

            // Used only as a capacity hint. The cast truncates files over 2 GiB, and a negative
            // result makes the ByteArrayOutputStream constructor throw IllegalArgumentException,
            // which these catches do not handle.
            int fileLength = (int) file.length();
            ByteArrayOutputStream contentStream = closer.register(new ByteArrayOutputStream(fileLength));

            ByteStreams.copy(in, contentStream);
            // Malformed UTF-8 bytes become replacement characters rather than an error.
            return contentStream.toString("UTF-8");
        } catch (FileNotFoundException e) {
            Log.w(logTag, "Could not find log file", e);
            return null;
        } catch (IOException e) {
            Log.w(logTag, "IOException occurred while processing log file", e);
            return null;
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                Log.w(logTag, "Could not close FileInputStream or ByteArrayOutputStream", e);
            }
        }
    }

    //Prepends the formatted header to the content of the file
    private String readLogContentWithHeader(LogHeader.Header header, File file) {
        Closer closer = Closer.create();

        try {
            String formattedHeaders = logHeader.formatHeader(header);

            byte[] fmtHeaderBytes = formattedHeaders.getBytes(Charsets.UTF_8);
            // Capacity hint of header bytes plus file bytes. For example, a 120-byte header and a
            // 4,000-byte file give 4,120.
            int packetLength = fmtHeaderBytes.length + (int) file.length();

            ByteArrayOutputStream contentStream =
                    closer.register(new ByteArrayOutputStream(packetLength));

            FileInputStream in = closer.register(new FileInputStream(file));

            // The header is written first so the uploaded text starts with it.
            contentStream.write(fmtHeaderBytes);
            ByteStreams.copy(in, contentStream);

            return contentStream.toString("UTF-8");
        } catch (FileNotFoundException e) {
            Log.w(logTag, "Could not find log file", e);
            return null;
        } catch (IOException e) {
            Log.w(logTag, "IOException occurred while processing log file", e);
            return null;
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                Log.w(logTag, "Could not close FileInputStream or ByteArrayOutputStream", e);
            }
        }
    }

    private LogContentAndHeader loadContentAndHeader(File file) {
        String content;
        LogHeader.Header header;

        // A file that already carries a header is sent as it is, with that header only checked for
        // a user id. Otherwise a fresh header is created and prepended to the content.
        LogHeader.Header previousHeader = logHeader.readHeader(file);
        if (previousHeader == null) {
            header = logHeader.createHeader();
            content = readLogContentWithHeader(header, file);
        } else {
            header = withHeaderOrDefault(previousHeader);
            content = readLogContent(file);
        }

        return new LogContentAndHeader(content, header);
    }

    private boolean uploadFile(File file) {
        // An empty file counts as success without reading either the header or the content.
        if (file.length() == 0)
            return true;

        LogContentAndHeader contentAndHeader = loadContentAndHeader(file);
        return retryHelper.uploadWithRetries(contentAndHeader);
    }

    /**
     * Make sure the header has a valid user id
     *
     * @param header the header to check if default values should be applied.
     * @return the given header, or a new default header if its user id is missing
     */
    final LogHeader.Header withHeaderOrDefault(LogHeader.Header header) {
        String uid = header.userId;
        // A null or empty user id replaces the whole header with a fresh one, not just the id.
        if (uid == null || uid.isEmpty())
            return logHeader.createHeader();

        return header;
    }

    /**
     * Upload the given file asynchronously, and notify the given UploadObserver with the result.
     * Any exception during the upload is logged and reported to the observer as a failure.
     *
     * @param file     the file to upload
     * @param observer an observer notified when the upload succeeds or fails
     */
    void uploadAsync(final File file,
                     final UploadObserver observer) {
        // The observer is called on the upload thread, not on the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uploadFile(file))
                        observer.onUploadSucceeded(file);
                    else
                        observer.onUploadFailed(file);
                } catch (Exception e) {
                    // This also catches an exception thrown by onUploadSucceeded, in which case
                    // onUploadFailed follows it for the same file.
                    Log.e(logTag, "Exception uploading. ", e);
                    observer.onUploadFailed(file);
                }
            }
        });
    }
}

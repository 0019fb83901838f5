/*
 * Uploads a block of log text to S3 as one gzip object. upload compresses the text, builds an
 * object key from the device id, the current UTC hour, the user id, a UTC timestamp and a random
 * UUID, attaches header fields as user metadata, and puts the object into a bucket named after the
 * app. On success it returns HTTP 200. On any exception it reports the failure through
 * RemoteLoggingSdkEventPublisher, logs it and rethrows.
 */
package com.amazon.switchyard.logging;

import android.util.Log;

import com.amazon.switchyard.logging.util.TimeHelper;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * LogUploader implementation that puts logs onto S3.
 */
public class S3LogUploader implements CloudLogUploader {

    private static final String TAG = S3LogUploader.class.getSimpleName();

    /**
     * Created once per uploader and reused by buildObjectKey; both are fixed to UTC in the
     * constructor so keys do not depend on the device's time zone.
     */
    private final DateFormat timestampFormat;
    private final DateFormat hourPathFormat;
    private final AmazonS3 s3Client;
    private final RemoteLoggingSdkEventPublisher eventPublisher;
    private final TimeHelper timeHelper;
    private final String bucketName;
    private final LogGroupNameHelper groupNameHelper;

    S3LogUploader(
            LogGroupNameHelper groupNameHelper,
            AmazonS3 s3Client,
            LogDeviceInfo deviceInfo,
            RemoteLoggingSdkEventPublisher eventPublisher,
            TimeHelper timeHelper) {
        this.groupNameHelper = groupNameHelper;
        this.s3Client = s3Client;
        // The bucket name is the app name from device info, so each app's logs go to a bucket of
        // that name.
        this.bucketName = deviceInfo.getAppName();
        this.eventPublisher = eventPublisher;
        this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        this.hourPathFormat = new SimpleDateFormat("yyyy/MM/dd/HH", Locale.US);
        // Without these, the formatters would use the device's default zone while the pattern
        // still ends in a literal Z.
        this.timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.hourPathFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.timeHelper = timeHelper;
    }

    private byte[] gzip(String s) {
        try (
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(baos);
        ) {
            gos.write(s.getBytes(StandardCharsets.UTF_8));
            // Closing the gzip stream here writes its trailer before the buffer is read; reading
            // first would return an incomplete archive. The later automatic close then does
            // nothing more.
            gos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            // In-memory streams do not normally fail, so an IOException is wrapped as unchecked
            // rather than declared.
            throw new IllegalStateException("Unexpected IOException while gziping log data", e);
        }
    }

    private ObjectMetadata buildMetadata(LogHeader.Header header) {
        final ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("build_number", header.buildNumber);
        metadata.addUserMetadata("user_id", header.userId);
        metadata.addUserMetadata("build_number", header.buildNumber);
        metadata.addUserMetadata("device_uuid", header.deviceId);
        metadata.addUserMetadata("system_version", header.systemVersion);
        metadata.addUserMetadata("os_version", header.osVersion);
        metadata.addUserMetadata("brand", header.brand);
        metadata.addUserMetadata("manufacturer", header.manufacturer);
        metadata.addUserMetadata("build_type", header.buildType);
        metadata.addUserMetadata("build_tags", header.buildTags);
        return metadata;
    }

    private String buildObjectKey(LogHeader.Header header) {
        // The one clock reading feeds both formats so the hour folder and the file timestamp
        // agree; DateFormat.format(Object) accepts a Number as epoch milliseconds.
        final Long now = timeHelper.wallClockMillis();
        final String timestamp = timestampFormat.format(now);
        final String hourPath = hourPathFormat.format(now);
        // The random UUID keeps two uploads in the same millisecond from overwriting each other.
        // The key has the form deviceId/yyyy/MM/dd/HH/userId/timestamp-uuid.gz.
        final UUID uuid = UUID.randomUUID();
        return String.format("%s/%s/%s/%s-%s.gz",
                header.getDeviceId(),
                hourPath,
                header.getUserId(),
                timestamp,
                uuid);
    }

    private void reportError(Exception e) {
        // These defaults cover errors that are not service responses, such as network or local
        // failures; only an AmazonServiceException supplies a real status code and message.
        int code = 500;
        String message = "Error occured uploading logs to S3";

        if (e instanceof AmazonServiceException) {
            AmazonServiceException se = (AmazonServiceException) e;
            code = se.getStatusCode();
            message = se.getErrorMessage();
        }
        eventPublisher.recordS3UploadFailure(code, message, "httpError");
    }

    @Override
    public int upload(LogHeader.Header header, String data) throws IOException {
        try {
            byte[] bytes = gzip(data);
            try (ByteArrayInputStream bais = new ByteArrayInputStream(bytes)) {
                String objectKey = buildObjectKey(header);
                s3Client.putObject(bucketName, objectKey, bais, buildMetadata(header));
                Log.i(TAG, "Logs are successfully uploaded to S3");
                // 200 is returned whenever putObject returns without throwing; the service's
                // response is not read.
                return HttpURLConnection.HTTP_OK;
            }
        } catch (Exception e) {
            reportError(e);
            Log.e(TAG, "Failed to post logs to S3", e);
            // Rethrown unchanged. This compiles with only IOException declared because the try
            // block can throw nothing else that is checked.
            throw e;
        }
    }
}

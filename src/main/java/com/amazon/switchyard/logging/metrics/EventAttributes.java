/*
 * Names the attributes a metric event can carry: app, user and device ids, configuration settings,
 * HTTP results, upload and file details, and crash details.
 */
package com.amazon.switchyard.logging.metrics;

/**
 * The names of the attributes attached to metric events.
 */
public enum EventAttributes {
    APPLICATION_ID,
    USER_ID,
    DEVICE_ID,
    CONFIG_FILE_SIZE,
    CONFIG_FILE_QUANTITY,
    CONFIG_LOG_UPLOADING,
    CONFIG_SERVICE_STATUS,
    CONFIG_SYNC_INTERVAL,
    CONFIG_SYNC_STATUS,
    HTTP_STATUS_CODE,
    HTTP_ERROR_MESSAGE,
    UPLOAD_FAILURE_REASON,
    FILE_NAME,
    FILE_DELETION_REASON,
    LOG_UPLOAD_REASON,
    CRASH_UUID,
    CRASH_EXCEPTION_CLASS,
    CRASH_EXCEPTION_MESSAGE
}

/*
 * Turns the logging SDK's activity (service toggles, archived and deleted log files, a dead logcat
 * process, crashes, log uploads and failed S3 uploads) into mobile analytics events and sends each
 * one as soon as it is recorded. Every public method starts from createEvent, which stamps the
 * same app, user, device and configuration attributes on the event. The method then adds its own
 * attributes and metrics and hands the event to recordAndSubmit. The only state carried between
 * calls is the per-thread upload reason: setUploadReason stores one for the calling thread, and
 * the next recordLogUpload on that same thread reads and removes it.
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazon.switchyard.logging.metrics.EventAttributes;
import com.amazon.switchyard.logging.metrics.EventMetrics;
import com.amazon.switchyard.logging.metrics.EventNames;
import com.amazon.switchyard.logging.util.TimeHelper;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class sends metrics/ events to remote logging endpoint. There are various kind of events which are specified in {@link EventNames}.
 * Similarly there are standard metrics and are specified in {@link EventMetrics}.
 */
/* package */  class RemoteLoggingSdkEventPublisher {

    private final MobileAnalyticsManager analyticsManager;

    private final Context context;
    private final LogConfig config;
    private final LogDeviceInfo deviceInfo;
    private final TimeHelper timeHelper;
    private final Map<Long, Map<String, Long>> threadMetrics = new HashMap<>();
    private final LogServiceController serviceController;
    /**
     * Upload reasons keyed by thread id. Each thread only reads and writes its own key, and the
     * map is synchronized so puts and removes from different threads can run at once. An entry
     * stays until the same thread calls recordLogUpload.
     */
    private final Map<Long, String> uploadReasons = Collections.synchronizedMap(new HashMap<Long, String>());

    public RemoteLoggingSdkEventPublisher(MobileAnalyticsManager analyticsManagerInstance, Context contextInstance,
                                          LogConfig configInstance, LogDeviceInfo deviceInfoInstance, TimeHelper timeHelperInstance,
                                          LogServiceController serviceControllerInstance) {
        analyticsManager = analyticsManagerInstance;
        context = contextInstance;
        config = configInstance;
        deviceInfo = deviceInfoInstance;
        timeHelper = timeHelperInstance;
        serviceController = serviceControllerInstance;
    }

    /**
     * Fixed metrics, a SUCCESS of 1 and a DURATION of 0, for events with no measured outcome; used
     * by recordServiceToggled and recordCrash.
     */
    private void addSuccessMetrics(final AnalyticsEvent event) {
        event.withMetric(EventMetrics.SUCCESS.name(), 1.0).withMetric(EventMetrics.DURATION.name(), 0.0);
    }

    /**
     * Create an event for remote analytics.
     *
     * @param eventName name of the event
     * @return an analytics event
     */
    private AnalyticsEvent createEvent(final String eventName) {
        // Settings are read on every call, so each event reflects the configuration and service
        // state at the moment it is built. Numbers and booleans are turned into text with
        // toString, e.g. a file count of 5 becomes "5".
        final MobileAnalyticsManager manager = analyticsManager;
        return manager.getEventClient().createEvent(eventName)
                .withAttribute(EventAttributes.APPLICATION_ID.name(), context.getApplicationInfo().packageName)
                .withAttribute(EventAttributes.USER_ID.name(), config.getUserId())
                .withAttribute(EventAttributes.DEVICE_ID.name(), deviceInfo.getDeviceId())
                .withAttribute(EventAttributes.CONFIG_FILE_SIZE.name(), Integer.toString(config.getFileSize()))
                .withAttribute(EventAttributes.CONFIG_FILE_QUANTITY.name(), Integer.toString(config.getNumFiles()))
                .withAttribute(EventAttributes.CONFIG_LOG_UPLOADING.name(), Boolean.toString(config.isLogUploadingEnabled()))
                .withAttribute(EventAttributes.CONFIG_SERVICE_STATUS.name(), Boolean.toString(serviceController.isActive()))
                .withAttribute(EventAttributes.CONFIG_SYNC_INTERVAL.name(), Integer.toString(config.getSyncIntervalMinutes()))
                .withAttribute(EventAttributes.CONFIG_SYNC_STATUS.name(), Boolean.toString(config.isSyncStatusEnabled()));
    }

    private void recordAndSubmit(AnalyticsEvent event){
        // recordEvent stores the event in the client and submitEvents asks it to send what is
        // stored, so every record method triggers a send instead of waiting for a later batch.
        analyticsManager.getEventClient().recordEvent(event);
        analyticsManager.getEventClient().submitEvents();
    }

    private void recordUploadFailure(int responseCode, String responseMessage,
                                     String error, EventNames eventName){
        // Shared path for upload failures. The status code becomes text by string concatenation,
        // e.g. 403 gives "403", and ITEM_COUNT 1 counts one failed attempt.
        AnalyticsEvent event = createEvent(eventName.name());
        event.withAttribute(EventAttributes.HTTP_STATUS_CODE.name(), ""+responseCode)
                .withAttribute(EventAttributes.HTTP_ERROR_MESSAGE.name(), responseMessage)
                .withAttribute(EventAttributes.UPLOAD_FAILURE_REASON.name(), error)
                .withMetric(EventMetrics.ITEM_COUNT.name(), 1.0);
        recordAndSubmit(event);
    }

    public void recordServiceToggled(){
        AnalyticsEvent event = createEvent(EventNames.APP_TOGGLED_SERVICE.name());
        addSuccessMetrics(event);
        recordAndSubmit(event);
    }

    public void recordArchivedLogFile(String archiveName, double fileSize){
        AnalyticsEvent event = createEvent(EventNames.SDK_ARCHIVED_LOGFILE.name());
        // fileSize goes into the FILE_SIZE metric as given; no unit conversion happens here.
        event.withAttribute(EventAttributes.FILE_NAME.name(), archiveName)
                .withMetric(EventMetrics.ITEM_COUNT.name(), 1.0)
                .withMetric(EventMetrics.FILE_SIZE.name(), fileSize);
        recordAndSubmit(event);
    }

    public void recordDeletedLogFile(String reason, double fileSize, String archiveName){
        AnalyticsEvent event = createEvent(EventNames.SDK_DELETED_LOGFILE.name());
        event.withAttribute(EventAttributes.FILE_DELETION_REASON.name(), reason)
                .withAttribute(EventAttributes.FILE_NAME.name(), archiveName)
                .withMetric(EventMetrics.ITEM_COUNT.name(), 1.0)
                .withMetric(EventMetrics.FILE_SIZE.name(), fileSize);
        recordAndSubmit(event);
    }

    public void recordLogcatProcessDied(){
        // Carries only the baseline attributes from createEvent; no metrics are added.
        AnalyticsEvent event = createEvent(EventNames.LOGCAT_PROCESS_HAS_DIED.name());
        recordAndSubmit(event);
    }

    public void recordS3UploadFailure(int responseCode, String responseMessage, String error){
        // S3LogUploader calls this with error "httpError" for every failure, including ones that
        // carry no real HTTP status.
        recordUploadFailure(responseCode, responseMessage, error, EventNames.SDK_S3_FAILED_UPLOAD);
    }


    public void recordCrash(String exceptionClassname, String exceptionMessage, String uuid){
        AnalyticsEvent event = createEvent(EventNames.SDK_HAS_CRASHED.name());
        addSuccessMetrics(event);
        event.withAttribute(EventAttributes.CRASH_EXCEPTION_CLASS.name(), exceptionClassname)
                .withAttribute(EventAttributes.CRASH_EXCEPTION_MESSAGE.name(), exceptionMessage)
                .withAttribute(EventAttributes.CRASH_UUID.name(), uuid);
        recordAndSubmit(event);
    }

    public void recordLogUpload(double logSize){
        // The reason is looked up by the calling thread's id, so it is found only if
        // setUploadReason ran on this same thread; otherwise the attribute stays "Unknown".
        long threadId = Thread.currentThread().getId();
        String uploadReason = "Unknown";
        if(uploadReasons.containsKey(threadId)) {
           // Removing the entry makes a reason apply to one upload only. The check-then-remove
           // pair cannot lose another thread's entry because no other thread writes this key.
           uploadReason =  uploadReasons.remove(threadId);
        }
        AnalyticsEvent event = createEvent(EventNames.SDK_INITIATED_LOGUPLOAD.name());
        // logSize is reported as the ITEM_COUNT metric, not as FILE_SIZE.
        event.withAttribute(EventAttributes.LOG_UPLOAD_REASON.name(), uploadReason)
                .withMetric(EventMetrics.ITEM_COUNT.name(), logSize);
        recordAndSubmit(event);
    }

    /**
     * Sets as the upload reason for the thread's upload initiation action
     * @param uploadAction the reason that has to be set as the upload reason
     */
    public void setUploadReason(String uploadAction){
        long threadId = Thread.currentThread().getId();
        // A second call before recordLogUpload overwrites the earlier reason; ScheduledLogUploader
        // sets "PeriodicTimer" this way just before starting an upload.
        uploadReasons.put(threadId, uploadAction);
    }
}

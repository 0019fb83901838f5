/*
 * Runs periodic log uploads on an Android Handler. Each run sets the upload reason, notes the
 * start time, starts an upload, then calls refreshSchedule. refreshSchedule arms the next run one
 * sync interval after that start when log uploading and sync status are both enabled, and cancels
 * otherwise. The constructor registers for preference changes but posts nothing, so no run happens
 * until refreshSchedule or scheduleNext is called or a watched preference changes.
 */
package com.amazon.switchyard.logging;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.amazon.switchyard.logging.util.HandlerFactory;
import com.amazon.switchyard.logging.util.TimeHelper;

/**
 * Decides when to perform a scheduled log upload, and starts the upload.
 */
class ScheduledLogUploader implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = ScheduledLogUploader.class.getName();

    private final Handler handler;
    private final UploadRunnable uploadRunnable;
    private final LogUploadStarter uploadStarter;
    private final LogConfig config;
    private final TimeHelper timeHelper;
    private final RemoteLoggingSdkEventPublisher eventPublisher;

    /**
     * Uptime milliseconds, the same clock Handler.postAtTime uses; set in the constructor so the
     * first run comes one interval after creation.
     */
    private long lastUploadTime = 0;

    ScheduledLogUploader(
            LogUploadStarter uploadStarter,
            LogConfig config,
            HandlerFactory handlerFactory,
            TimeHelper timeHelper,
            SharedPreferencesWrapper sharedPreferences,
            RemoteLoggingSdkEventPublisher eventPublisher) {
        this.handler = handlerFactory.newHandler(TAG);
        this.uploadStarter = uploadStarter;
        this.config = config;
        this.timeHelper = timeHelper;
        this.eventPublisher = eventPublisher;
        uploadRunnable = new UploadRunnable();
        this.lastUploadTime = timeHelper.uptimeMillis();
        sharedPreferences.registerChangeListener(ScheduledLogUploader.this);
    }

    private class UploadRunnable implements Runnable {
        @Override
        public void run() {
            try {
                eventPublisher.setUploadReason("PeriodicTimer");
                // Set before starting so the next run counts from this start even if startUpload
                // throws.
                lastUploadTime = timeHelper.uptimeMillis();
                uploadStarter.startUpload();
            } catch (RuntimeException e) {
                Log.wtf(TAG, "Error starting scheduled upload.", e);
            }
            refreshSchedule();
        }
    }

    private void scheduleAt(long uptimeMillis) {
        // Cancelling first keeps at most one pending run.
        cancelScheduled();
        handler.postAtTime(uploadRunnable, uptimeMillis);
    }

    public void scheduleNext() {
        long timeFrom = (lastUploadTime == 0) ?
                timeHelper.uptimeMillis() : lastUploadTime;

        // Example: lastUploadTime 100000 with a 900000 ms interval posts at uptime 1000000. If
        // that time has already passed, the Handler runs it right away.
        scheduleAt(timeFrom + config.getSyncIntervalMillis());
    }

    public void cancelScheduled() {
        // A null token removes every pending callback and message on this handler, not only
        // uploadRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    public void refreshSchedule() {
        if (config.isLogUploadingEnabled() && config.isSyncStatusEnabled()) {
            scheduleNext();
        } else {
            cancelScheduled();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("syncinterval".equals(key)
                || "syncstatus".equals(key)
                || "loguploading".equals(key)) {
            refreshSchedule();
        }
    }

}

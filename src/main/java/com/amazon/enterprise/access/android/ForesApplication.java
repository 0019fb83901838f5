/*
 * Sets up process-wide services when the app process starts, and keeps a small amount of app-wide
 * state for other code to read. onCreate runs its steps in this order: crash detection, the shared
 * and data dependency components, a background NTP setup, Firebase, logging, two broadcast
 * receivers and the default cookie handler. Logging and the receivers read objects out of
 * dataComponent, so they must come after it is built. Between startPeriodicSync and
 * stopPeriodicSync, a fixed-rate Timer broadcasts "SEND_CLAIMS" every five minutes.
 * stopPeriodicSync records how much of the interval is left, so the next start keeps the same
 * cadence.
 */
package com.amazon.enterprise.access.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.PowerManager;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.client.metrics.common.NullMetricsFactory;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.enterprise.access.android.di.component.DaggerDataComponent;
import com.amazon.enterprise.access.android.di.component.DataComponent;
import com.amazon.enterprise.access.android.di.module.DataModule;
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper;
import com.amazon.enterprise.access.android.shared.di.component.SharedComponent;
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter;
import com.amazon.enterprise.access.android.shared.utils.Logger;
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper;
import com.amazon.enterprise.access.android.shared.utils.SharedCookieStore;
import com.amazon.enterprise.access.android.ui.base.AppForegroundBackgroundObserver;
import com.amazon.switchyard.logging.LogDeviceInfo;
import com.amazon.switchyard.logging.LogManager;
import com.amazonaws.regions.Regions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.net.CookieHandler;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Class that can be used to save all global state for the app.
 */

public class ForesApplication extends Application {

    private static final String TAG = ForesApplication.class.getCanonicalName();

    private static final String IDENTIFIER_KEY_NAME = "identifier";
    private static final String FORES_APP_PREFERENCES = "ForesAppPreferences";

    /**
     * 300000 ms is five minutes. It is both the Timer period and the interval that
     * stopPeriodicSync measures the time since the last tick against.
     */
    private static final long PERIODIC_SYNC_TIME_MILLIS = 300000L;

    private SharedComponent sharedComponent;
    private DataComponent dataComponent;
    private Timer timer;
    private boolean foreground = true;

    /**
     * Set true by each timer tick and false by stopPeriodicSync. startPeriodicSync does not set
     * it, so it stays false until the first tick fires.
     */
    private boolean syncScheduled;
    /**
     * NTP time in ms of the most recent tick; it stays 0 until the first tick.
     */
    private long lastSyncTime;
    /**
     * Delay before the first tick of the next startPeriodicSync. It is 0 until stopPeriodicSync
     * has run once.
     */
    private long nextSyncDelay;

    /**
     * The observer is attached to the process lifecycle, so it sees the whole app move to the
     * foreground or background rather than single activities.
     */
    public void addForegroundObserver(AppForegroundBackgroundObserver observer) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

    private DataComponent createDataComponent() {
        return DaggerDataComponent.builder()
                .setDataModule(new DataModule(this))
                .build();
    }

    /**
     * Retrieve the user's identity.
     *
     * @return the user's identity or the unregister flag, if it does not exist in SharedPreference
     */
    private String getIdentifier() {
        // Two cases both yield "Unregistered": a missing key, and a failed read. A failed read
        // includes a non-String value stored under the key, which makes getString throw
        // ClassCastException; the failure is only logged as a warning and never rethrown.
        SharedPreferences preferences =
                getApplicationContext().getSharedPreferences(FORES_APP_PREFERENCES, Context.MODE_PRIVATE);
        String identifier = "Unregistered";
        try {
            identifier = preferences.getString(IDENTIFIER_KEY_NAME, "Unregistered");
        } catch (Exception error) {
            Logger.INSTANCE.warn(TAG, "Unable to retrieve value from sharedPreference: " + error.getMessage(), false);
        }
        return identifier;
    }

    /**
     * Initializing the default FirebaseApp a second time throws IllegalStateException, which is
     * why the existing-apps check comes first.
     */
    private void initFirebase() {
        final List<FirebaseApp> firebaseApps = FirebaseApp.getApps(getApplicationContext());
        int numberOfFirebaseApps = firebaseApps.size();

        // Only initialize explicitly if no FirebaseApp exists yet
        if (numberOfFirebaseApps <= 0) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                    .build());
        }
    }

    /**
     * Needs dataComponent to be built already, since the method ends by scheduling the log job
     * from it. Every log carries getIdentifier's value as its device id, so an unregistered device
     * logs as "Unregistered".
     */
    private void initLogging() {
        String identifier = getIdentifier();

        LogManager.getInstance().initialize(this, new LogDeviceInfo
                .Builder()
                    .withBuildNumber("2.1.38.4926")
                    .withDeviceId(identifier)
                    .withAwsAccount("NOT NEEDED")
                    .withIdentityPool("NOT NEEDED")
                    .withUnauthRole("Unregistered")
                    .withRegion(Regions.US_WEST_2)
                    .build());
        LogManager.getInstance().start();
        LogsWriter.Companion.createLogDirectory();
        dataComponent.getLogsScheduler().scheduleJob();
    }

    /**
     * Installs a SharedCookieStore as the process-wide CookieHandler. A failure whose message
     * contains "No WebView installed" is logged and swallowed, so the app still starts without
     * WebView. Any other failure, or one with a null message, is logged and rethrown out of
     * onCreate.
     */
    private void initCookieStore() {
        try {
            CookieHandler.setDefault(new SharedCookieStore(null, null));
        } catch (Exception e) {
            Logger.INSTANCE.error(TAG, "Error during setting up shared cookie store, " +
                    e.getMessage());
            if (e.getMessage() == null || !e.getMessage().contains("No WebView installed")) {
                throw e;
            }
        }
    }

    /**
     * Sets up crash detection for the current identifier.
     */
    void initCrashDetection() {
        CrashDetectionHelper.setUpCrashDetection("YOUR_CRASH_DETECTION_APP_ID",
                getIdentifier(), new NullMetricsFactory(), getApplicationContext());
    }

    public DataComponent getDataComponent() {
        return dataComponent;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isSyncScheduled() {
        return syncScheduled;
    }

    public void registerRestartReceiver() {
        Logger.INSTANCE.info(TAG, "Registering App Restart Listener ", true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("restart_app");
        // LocalBroadcastManager delivers only intents sent inside this process, so "restart_app"
        // can only come from this app's own code.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                dataComponent.getAppRestartListener(), intentFilter);
    }

    public void registerDozeReceiver() {
        Logger.INSTANCE.info(TAG, "Registering Doze Mode Receiver ", true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Unlike the local receivers, this one gets system broadcasts. The permission argument
        // limits delivery to senders holding that permission, and the null handler runs onReceive
        // on the main thread.
        getApplicationContext().registerReceiver(dataComponent.getDeviceModeStatusReceiver(),
                intentFilter, "com.amazon.enterprise.access.android.permission.C2D_Message",  null);
    }

    public void registerOnDemandSyncReceiver() {
        Logger.INSTANCE.info(TAG, "Registering onDemand Sync Complete Listener ", true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pdm_on_demand_sync_complete");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                dataComponent.getOnDemandSyncCompleteListener(), intentFilter);
    }

    public void removeForegroundObserver(AppForegroundBackgroundObserver observer) {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(observer);
    }

    /**
     * Each call makes a new Timer, whose own thread runs the task. The first tick comes after
     * nextSyncDelay, then one every PERIODIC_SYNC_TIME_MILLIS. This must run before
     * stopPeriodicSync, which cancels this timer.
     */
    public void startPeriodicSync() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                syncScheduled = true;
                Intent intent = new Intent("SEND_CLAIMS");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                // Recorded after the broadcast is sent, so stopPeriodicSync counts the remaining
                // time from this moment.
                lastSyncTime = NtpClientWrapper.Companion.currentNtpTimeMillis();
            }
        }, nextSyncDelay, PERIODIC_SYNC_TIME_MILLIS);
    }

    public void enterBackground() { foreground = false; }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before every other setup step, so those steps happen with crash detection already
        // in place.
        initCrashDetection();

        sharedComponent = SharedModuleDIWrapper.initialize(this);
        // Reads the NTP offset in the background; until then "now" is the device time.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> NtpClientWrapper.Companion.setupNtpClientWrapper(continuation));
        // Must come before initLogging and the receiver registrations below, which all read
        // objects from dataComponent.
        dataComponent = createDataComponent();
        dataComponent.injectForesApplication(this);

        initFirebase();

        initLogging();

        // Set Up App Wide Listeners
        registerRestartReceiver();
        registerDozeReceiver();
        initCookieStore();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        foreground = true;
    }

    public void enterForeground() { foreground = true; }

    public void stopPeriodicSync() {
        // Throws NullPointerException if startPeriodicSync has never been called, because timer is
        // still null.
        timer.cancel();
        syncScheduled = false;

        // If it's more than 5 minutes since the last sync, set delay to 0, otherwise countdown for the remaining time
        long nextSyncIn = PERIODIC_SYNC_TIME_MILLIS - (NtpClientWrapper.Companion.currentNtpTimeMillis() - lastSyncTime);
        // Example: a last tick at 1,000,000 and now 1,120,000 leaves 300,000 − 120,000 = 180,000
        // ms. At 400,000 ms after the tick the result is −100,000, which is clamped to 0 so the
        // next start ticks at once. Before any tick lastSyncTime is 0, so the delay is also 0.
        nextSyncDelay = Math.max(0, nextSyncIn);
    }

}

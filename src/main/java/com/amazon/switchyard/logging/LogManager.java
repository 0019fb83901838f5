/*
 * Process-wide entry point that wires dependencies once, starts and stops the log processing
 * thread, requests uploads and acts as the default uncaught exception handler. initialize must run
 * before start, which throws otherwise; it fills the package-level fields through the injected
 * component and refreshes the upload schedule, and later calls do nothing. start and stop toggle a
 * single processing thread under stateLock, each recording the toggle. On a crash while active,
 * the handler writes the crashing thread's stack and a dump of all threads to the Android log,
 * requests an upload and stops the thread. It then reports crashes involving this SDK and passes
 * the error to the previously installed handler.
 */
package com.amazon.switchyard.logging;

import android.content.Context;
import android.util.Log;

import com.amazon.switchyard.logging.javax.inject.Provider;

import java.util.Map;
import java.util.UUID;

/**
 * Singleton responsible for managing logger.
 */
public class LogManager
        implements Thread.UncaughtExceptionHandler, LogServiceController {
    /**
     * Returns no user id, so LogFileManager writes no [ApplicationMetaData] section when an app
     * passes no callbacks.
     */
    static final LogCallbacks NO_OP_CALLBACKS = new LogCallbacks() {
        @Override
        public String getUserId() {
            return null;
        }
    };
    private static final String TAG = LogManager.class.getCanonicalName();
    ScheduledLogUploader scheduledUploader;
    SharedPreferencesWrapper prefs;
    LogFileManager fileManager;
    LogConfig config;
    LogUploadStarter uploadStarter;
    RemoteLoggingSdkEventPublisher eventPublisher;
    Provider<LogProcessingThread> processingThreadProvider;
    LogDeviceInfo deviceInfo;
    LogConfigParser configParser;
    LogCallbacks callbacks;
    private final Object stateLock = new Object();
    private final Object initLock = new Object();
    private boolean initialized = false;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private LogProcessingThread processingThread;

    /**
     * The previous default handler is saved before this instance replaces it, so crashes still
     * reach it; the instance is created on the first getInstance call, which is when the
     * replacement happens.
     */
    LogManager() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static final LogManager getInstance() {
        return LogManager.SingletonHolder.INSTANCE;
    }

    /**
     * Records a crash only when a stack frame's text contains this SDK's package name, stopping at
     * the first match so each throwable is reported once, with a random UUID as its id.
     */
    private void reportCrash(Throwable throwable) {
        if (throwable != null) {
            StackTraceElement[] stack = throwable.getStackTrace();

            for (int i = 0; i < stack.length; i++) {
                if (stack[i].toString().contains("com.amazon.switchyard.logging")) {

                    String exceptionType = throwable.getClass().getName();
                    String exceptionMessage = throwable.getMessage();
                    String crashId = UUID.randomUUID().toString();

                    eventPublisher.recordCrash(exceptionType, exceptionMessage, crashId);

                    break;
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return processingThread != null;
    }

    SdkHostComponent createHostComponent(LogDeviceInfo deviceInfo, LogCallbacks callbacks,
                                         Context context) {
        return DaggerSdkHostComponent
                .builder()
                .sdkHostModule(new SdkHostModule(deviceInfo, callbacks, context))
                .build();
    }

    public void initialize(final Context context, final LogDeviceInfo info) {
        initialize(context, info, NO_OP_CALLBACKS);
    }

    public void initialize(final Context context,
                           final LogDeviceInfo info,
                           final LogCallbacks callbacks) {

        // initLock and the initialized flag let only the first call take effect; later calls with
        // other info or callbacks are ignored.
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            // Inject dependencies
            createHostComponent(info, callbacks, context).inject(LogManager.this);
            scheduledUploader.refreshSchedule();
            initialized = true;
        }
    }

    public void start() {
        synchronized (stateLock) {
            if (!initialized) {
                throw new IllegalStateException("LogManager is not initialized");
            }
            if (isActive()) {
                return;
            }

            final LogProcessingThread logThread = processingThreadProvider.get();
            logThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    synchronized (stateLock) {
                        Log.wtf(
                                TAG,
                                "LogProcessingThread died. Logs will no longer be collected.",
                                e);
                        // Clears the field only if it still refers to this thread, so a thread
                        // that dies after a stop and restart cannot clear the newer one.
                        if (processingThread == logThread) {
                            processingThread = null;
                        }
                    }
                }
            });

            processingThread = logThread;
            logThread.start();
            eventPublisher.recordServiceToggled();
        }
    }

    public void stop() {
        synchronized (stateLock) {
            if (!isActive()) {
                return;
            }

            scheduledUploader.cancelScheduled();
            processingThread.stopAfterLatch();
            // Clearing the field makes isActive false, so a later start takes a new thread from
            // the provider.
            processingThread = null;
            eventPublisher.recordServiceToggled();
        }
    }

    public void requestUpload() {
        // The reason is set before the upload starts so the upload is recorded with it.
        eventPublisher.setUploadReason("AppRequested");
        uploadStarter.startUpload();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable threadThrowable) {
        try {
            // Only an active logger dumps stacks, uploads and stops; reportCrash and the forward
            // to the previous handler run either way.
            if (isActive()) {
                if (thread != null
                        && thread.getName() != null
                        && threadThrowable != null
                        && threadThrowable.getMessage() != null) {
                    android.util.Log.e(
                            "Uncaught Exception",
                            "Thread: " + thread.getName() + " Exception: " + threadThrowable.getMessage());

                    // Now add a global thread dump to the log
                    Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
                    // Log the stack trace of the original thread.
                    StackTraceElement[] stackTrace = threadThrowable.getStackTrace();
                    for (StackTraceElement e : stackTrace) {
                        android.util.Log.e("", e.toString() + '\n');
                    }

                    android.util.Log.e("", "-------------------------------------\nDumping all threads\n\n");
                    for (Map.Entry<Thread, StackTraceElement[]> entry : threads.entrySet()) {
                        android.util.Log.e("", "-------------------------------------\n");
                        android.util.Log.e(
                                "", "Thread: " + entry.getKey().getName() + "\n\n");
                        android.util.Log.e(
                                "", "State: " + entry.getKey().getState() + '\n');
                        android.util.Log.e("", "-------------------------------------\n");
                        for (StackTraceElement e : entry.getValue()) {
                            android.util.Log.e("", e.toString() + '\n');
                        }
                    }
                } else {
                    android.util.Log.e("Uncaught Exception", "Thread and message were unavailable.");
                }
                requestUpload();
                stop();
            }

            reportCrash(threadThrowable);
        } catch (Exception e) {
            // Ignored; the default handler is still called below
        } finally {
            // Runs even when logging or reporting throws, so the crash still reaches the earlier
            // handler whenever one was installed.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, threadThrowable);
            }
        }
    }

    // Holder class for lazy initialization of the Singleton
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once, on the first
         * getInstance call.
         */
        private static final LogManager INSTANCE = new LogManager();
    }
}

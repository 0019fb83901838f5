package com.amazon.device.crashmanager;

import android.content.Context;

import com.amazon.client.metrics.common.MetricsFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Records uncaught exceptions: each crash is written to a file in the app's files folder (app id,
 * device id, time and stack trace), then the exception goes on to the handler that was installed before.
 */
public final class CrashDetectionHelper {
    static final String CRASH_DIR = "crashes";

    private CrashDetectionHelper() {
    }

    public static void setUpCrashDetection(final String appId, final String deviceId,
                                           final MetricsFactory metricsFactory, final Context context) {
        final File dir = new File(context.getFilesDir(), CRASH_DIR);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                record(dir, appId, deviceId, throwable);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static void record(File dir, String appId, String deviceId, Throwable throwable) {
        long time = System.currentTimeMillis();
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            out.println("appId: " + appId);
            out.println("deviceId: " + deviceId);
            out.println("time: " + time);
            throwable.printStackTrace(out);
        } catch (IOException ignored) {
            // nothing more can be done while the process is going down
        }
    }
}

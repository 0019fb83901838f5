/*
 * Checks that setting up crash detection installs a default uncaught-exception handler that writes
 * one crash file under the app's files directory and still hands the exception on to the handler
 * that was default before. The file must hold the app id, the device id and the exception.
 */
package com.amazon.device.crashmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.client.metrics.common.NullMetricsFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashDetectionHelperTest {
    /**
     * Captured when the test instance is built, before any test changes it, so restore can put it
     * back.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsRecordedAndHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Installed before setUpCrashDetection so that it is the previous handler the crash should
        // be handed on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        Application app = RuntimeEnvironment.getApplication();
        CrashDetectionHelper.setUpCrashDetection("app-1", "device-7", new NullMetricsFactory(), app);

        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the now-default handler directly instead of throwing, so the test thread keeps
        // running to check the results.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn.get());
        File[] files = new File(app.getFilesDir(), CrashDetectionHelper.CRASH_DIR).listFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text.contains("appId: app-1"));
        assertTrue(text.contains("deviceId: device-7"));
        assertTrue(text.contains("IllegalStateException: boom"));
    }
}

/*
 * Starts a fresh LogManager the way the app does and checks two paths. First, app log lines reach
 * a file in the temp log directory, after a metadata header. Second, crashes given to the
 * manager's uncaughtException are always handed on to the earlier default handler, but only a
 * crash from the library is stored as an SDK_HAS_CRASHED event in a .events file. Each test
 * installs the keystore provider and clears old log files first; afterwards it stops the manager
 * and restores the handler.
 */
package com.amazon.switchyard.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Log;

import com.amazonaws.regions.Regions;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.AndroidKeyStoreProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * The tests search this directory for log files, so clearLogs empties it and find only sees
     * files from this run.
     */
    private final File logDir = new File(System.getProperty("java.io.tmpdir"), "com.amazon.switchyard.logging");
    private final Application app = RuntimeEnvironment.getApplication();
    private LogManager manager;

    @Before
    public void clearLogs() {
        // as the platform does on a device: the Android keystore, where the AWS SDK keeps its cache key
        AndroidKeyStoreProvider.install();
        // listFiles gives null when the directory does not exist yet, which is treated as no
        // files.
        File[] files = logDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
    }

    @After
    public void restore() {
        // Every test calls startManager, so manager is set here, and stopping it keeps one run's
        // manager out of the next.
        manager.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** As ForesApplication.initLogging sets it up, on a fresh manager (getInstance keeps one a run). */
    private void startManager() {
        manager = new LogManager();
        manager.initialize(app, new LogDeviceInfo.Builder()
                .withBuildNumber("2.1.38.4926")
                .withDeviceId("device-7")
                .withAwsAccount("NOT NEEDED")
                .withIdentityPool("NOT NEEDED")
                .withUnauthRole("Unregistered")
                .withRegion(Regions.US_WEST_2)
                .build());
        manager.start();
    }

    @Test
    public void startedManagerWritesAppLogLinesUnderTheHeader() throws Exception {
        // The random suffix makes the line unique, so a leftover from another run cannot match it.
        String line = "app line " + UUID.randomUUID();
        // Logged before startManager, so the test passes only if lines written before the manager
        // started still reach a file.
        Log.i("LogManagerTest", line);
        startManager();

        // The collector writes through a buffer: more app lines push the first one out to a log file
        // (the active one, or an archive once it rotates; the Application's own manager logs too).
        char[] filler = new char[2000];
        Arrays.fill(filler, 'x');
        String text = "";
        // Each pass logs 2000 filler characters, sleeps 100 ms and searches the files again. After
        // 30 s with no match, the test fails.
        for (long end = System.currentTimeMillis() + 30_000; !text.contains(line); text = find(line)) {
            if (System.currentTimeMillis() > end) {
                fail("no app log line in " + logDir);
            }
            Log.i("LogManagerTest", new String(filler));
            Thread.sleep(100);
        }

        // The header must open the very file that holds the line, with the build number given in
        // startManager.
        assertTrue(text, text.startsWith("[Metadata]\nBuildNumber: 2.1.38.4926\nDevice UUID: "));
        assertTrue(text.indexOf("\n\n") < text.indexOf(line));
    }

    @Test
    public void crashFromTheLibraryIsRecordedAndEveryCrashHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        startManager();

        IllegalStateException libraryCrash = null;
        try {
            // The IllegalStateException thrown from the library's own component builder stands in
            // for a crash raised inside the library.
            DaggerSdkHostComponent.builder().build();
        } catch (IllegalStateException e) {
            libraryCrash = e;
        }
        // Given straight to the manager rather than thrown, so the test thread survives to check
        // the results.
        manager.uncaughtException(Thread.currentThread(), libraryCrash);

        assertSame(libraryCrash, handedOn.get());
        // After a library crash the manager reports itself as no longer active.
        assertFalse(manager.isActive());
        List<JSONObject> crashes = crashEvents();
        assertEquals(1, crashes.size());
        JSONObject attributes = crashes.get(0).getJSONObject("attributes");
        assertEquals("java.lang.IllegalStateException", attributes.getString("CRASH_EXCEPTION_CLASS"));
        assertEquals(libraryCrash.getMessage(), attributes.getString("CRASH_EXCEPTION_MESSAGE"));
        assertEquals("device-7", attributes.getString("DEVICE_ID"));

        // A crash elsewhere in the app is handed on but not recorded as the library's.
        RuntimeException appCrash = new RuntimeException("app");
        // A single frame outside the library, so the manager should treat this crash as the app's
        // own.
        appCrash.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("com.example.App", "onCreate", "App.java", 12)});
        manager.uncaughtException(Thread.currentThread(), appCrash);

        assertSame(appCrash, handedOn.get());
        // Still one event, so the app crash was handed on but not stored.
        assertEquals(1, crashEvents().size());
    }

    private List<JSONObject> crashEvents() throws Exception {
        List<JSONObject> crashes = new ArrayList<>();
        // Each .events file holds one JSON event per line, and only events whose eventType is
        // SDK_HAS_CRASHED are kept.
        File[] stores = app.getFilesDir().listFiles((dir, name) -> name.endsWith(".events"));
        for (File store : stores) {
            for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                JSONObject event = new JSONObject(line);
                if ("SDK_HAS_CRASHED".equals(event.getString("eventType"))) {
                    crashes.add(event);
                }
            }
        }
        return crashes;
    }

    private String find(String line) throws Exception {
        File[] files = logDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String text = read(f);
            if (text.contains(line)) {
                return text;
            }
        }
        // An empty result keeps the polling loop going.
        return "";
    }

    private static String read(File file) throws Exception {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.nio.file.NoSuchFileException betweenArchiveAndReopen) {
            return "";
        }
    }
}

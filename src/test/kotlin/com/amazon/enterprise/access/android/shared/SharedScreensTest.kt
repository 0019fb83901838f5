/*
 * Drives shared screens, a receiver and the metrics writer under Robolectric: the unlock screen
 * after the user returns to the app, delivery of the file chooser's result, temp-folder cleanup on
 * boot, and one metric line written to file. Before each test, setUp creates the declared content
 * providers, initialises the shared DI graph and makes the log directory. Some of this work
 * finishes outside the test's call, so the tests idle the main looper or poll the file system
 * against a five-second deadline instead of asserting at once. Under NAME_ASCENDING the run order
 * is bootCompleted, fileChooser, metricGenerator, unlockScreen.
 */
package com.amazon.enterprise.access.android.shared

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.amazon.enterprise.access.android.createDeclaredProviders
import com.amazon.enterprise.access.android.leaveAndReturn
import com.amazon.enterprise.access.android.securedWithDeviceAdmin
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.MetricsFileWriter
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthActivity
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserActivity
import com.amazon.enterprise.access.android.ui.launch.BootCompleteReceiver
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

// The unlock flow leaves a prompt waiting in the background, so it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class SharedScreensTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        createDeclaredProviders(app)
        SharedModuleDIWrapper.initialize(app)
        // as the Application's start does: the log writer's folder
        LogsWriter.createLogDirectory()
    }

    /**
     * Pops the next intent the Application was asked to start; it returns null if none was
     * started, so callers depend on an earlier step having started one.
     */
    private fun startedIntent(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun unlockScreenShowsWhenTheUserComesBackToTheApp() {
        securedWithDeviceAdmin(app)
        // the user leaves the app from its settings and comes back
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Clears the intents started while SettingsActivity was set up, so the next startedIntent
        // call returns the one caused by coming back.
        shadowOf(app).clearNextStartedActivities()

        settings.leaveAndReturn()
        // Runs the work queued on the main looper by the return, which is what starts the unlock
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records started intents, so the unlock activity is built by hand from
        // the recorded intent.
        val screen = Robolectric.buildActivity(BiometricAuthActivity::class.java, startedIntent()).setup()

        assertNotNull(screen.get().findViewById(R.id.unlock_button))
        // turning the phone recreates the unlock screen, which stays open
        assertFalse(screen.recreate().get().isFinishing)
    }

    @Test
    fun fileChooserDeliversThePickedUriBackThroughTheInteractor() {
        val interactor = SharedModuleDIWrapper.getComponent().fileChooserInteractor
        // UNDISPATCHED runs requestUris on this thread up to its first suspension, so the request
        // is registered with the interactor before FileChooserActivity is built.
        val picked = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) { interactor.requestUris(0) }
        val controller = Robolectric.buildActivity(FileChooserActivity::class.java, startedIntent()).setup()
        // The system chooser that FileChooserActivity started for a result; its intent is used to
        // route the fake result back.
        val chooser = shadowOf(controller.get()).nextStartedActivityForResult

        val uri = Uri.parse("content://docs.example/document/1")
        shadowOf(controller.get()).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(uri))

        // The five-second timeout stops the wait if the result never reaches the interactor; the
        // returned Uris are compared as a list.
        assertEquals(listOf(uri), runBlocking { withTimeout(5000) { picked.await() } }.toList())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun bootCompletedClearsTheTempFolderOnlyForThatAction() {
        val temp = File(app.filesDir, "tempFileStorage").apply { mkdirs() }
        File(temp, "download.pdf").writeText("x")

        // A non-boot action must leave the file in place; the 300 ms sleep gives any background
        // deletion time to run before the check.
        BootCompleteReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))
        Thread.sleep(300)
        assertTrue(File(temp, "download.pdf").exists())

        BootCompleteReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val deadline = System.currentTimeMillis() + 5000
        // The deletion runs in the background, so the test checks every 20 ms for up to 5 s.
        while (File(temp, "download.pdf").exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(File(temp, "download.pdf").exists())
    }

    @Test
    fun metricGeneratorWritesAMetricLineThroughTheFileWriter() {
        // The metrics folder is made by the uploader at app start.
        val file = runBlocking { MetricsFileWriter.getMetricFileToWrite() }!!

        // Uses whichever EventName is declared first, so the test does not depend on a particular
        // constant.
        MetricGenerator.submitMetric(MetricType.APP, AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, EventName.values().first()))

        val deadline = System.currentTimeMillis() + 5000
        // The line is written in the background: the test waits up to 5 s for the file, then 100
        // ms more so the write can finish before reading.
        while (!file.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(100)
        // The last line is the newest metric, and the assertions print it if they fail.
        val line = file.readLines().last()
        assertTrue(line, line.contains("\"MetricName\":\"Count\"") && line.contains("\"Destination\":\"cloudwatch\""))
        assertTrue(line, line.contains("\"Name\":\"Event Name\",\"Value\":\"${EventName.values().first().value}\""))
    }
}

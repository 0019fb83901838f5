package com.amazon.enterprise.access.android.ui.settings

import android.app.Application
import android.os.Looper
import android.util.Base64
import com.amazon.enterprise.access.android.registerWithStandInCms
import com.amazon.enterprise.access.android.claims.JsonWebTokenImpl
import com.amazon.enterprise.access.android.data.appservice.AppServiceClientImpl
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelperImpl
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.net.StringRequestHelperImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.utils.Utils
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/** Feedback with the app's logs and a screenshot, through the presenter to the app service on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FeedbackSubmissionPresenterTest {
    private lateinit var app: Application
    private lateinit var server: StandInServer
    private val prefs get() = SharedModuleDIWrapper.component.preferencesHelper
    private val keyStore get() = SharedModuleDIWrapper.component.keyStoreHelper
    /**
     * Built per test instance and handed to the app-service client together with the retry
     * strategy.
     */
    private val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
    private val retry = RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))
    /**
     * Button states in the order the presenter sends them; the test expects exactly PROCESSING
     * then SUCCESS.
     */
    private val states = mutableListOf<ButtonState>()

    private val view = object : FeedbackSubmissionContract.View {
        override fun updateSubmitButton(buttonState: ButtonState) { states += buttonState }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        SharedModuleDIWrapper.initialize(app)
        LogsWriter.createLogDirectory()
        AndroidKeyStoreProvider.install()
        server = StandInServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun feedbackWithLogsAndScreenshotReachesTheAppService() = runBlocking<Unit> {
        // the app service takes only tokens signed with a key CMS certified
        registerWithStandInCms(server, prefs, keyStore)
        // a log file as the log library keeps it
        val logLine = "app log line ${UUID.randomUUID()}"
        // The log line carries a random UUID, so finding it in the uploaded logs proves they came
        // from this file. mkdirs creates the directory when the temp dir has none.
        File(File(System.getProperty("java.io.tmpdir"), "com.amazon.switchyard.logging").apply { mkdirs() }, "active-log")
            .writeText("$logLine\n")
        val appService = AppServiceClientImpl(prefs, JsonWebTokenImpl(keyStore), Retrofit.Builder()
            .baseUrl(server.url() + "/appservice/").addConverterFactory(ScalarsConverterFactory.create()).client(http).build()
            .create(AppServiceClientImpl.AppService::class.java), StringRequestHelperImpl(AppServiceMetricTransformer(), retry))
        val presenter = FeedbackSubmissionPresenter(prefs, appService, DeviceInfoHelperImpl(app), LogProcessorImpl())
        presenter.attachView(view)
        // The content does not matter here; the assertion only needs the server to get back
        // exactly this string as the image.
        val screenshot = Utils.Base64.encodeToString(byteArrayOf(-1, -40, -1, -32, 0, 16))

        // Log sharing is switched on before submitting, which is why the body below is expected to
        // carry the logs.
        presenter.setShareLogsEnabled(true)
        presenter.submitFeedback(FeedbackCategory.POSTURE_ISSUE.value, "posture stuck", "2.1.38", screenshot)
        val end = System.currentTimeMillis() + 20_000
        // Waits up to 20 seconds for the second button state. If it never arrives, the equality
        // check below fails.
        while (states.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        assertEquals(listOf(ButtonState.PROCESSING, ButtonState.SUCCESS), states)
        // single() fails if the server received no feedback or more than one.
        val feedback = JsonParser.parseString(server.feedback().single()).asJsonObject
        assertEquals(prefs.getStringValue("identifier"), feedback.get("uuid").asString)
        // The POSTURE_ISSUE category must arrive under the bucket PostureError.
        assertEquals("PostureError", feedback.get("bucket").asString)
        assertTrue(feedback.get("description").asString.contains("posture stuck"))
        // The logs travel Base64-encoded, and decoding them must show the line written above.
        assertTrue(String(Base64.decode(feedback.get("logs").asString, Base64.DEFAULT)).contains(logLine))
        assertEquals(screenshot, feedback.get("image").asString)
    }
}

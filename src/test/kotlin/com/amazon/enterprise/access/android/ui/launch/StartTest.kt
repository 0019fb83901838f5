package com.amazon.enterprise.access.android.ui.launch

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.chromeInstalled
import com.amazon.enterprise.access.android.createDeclaredProviders
import com.amazon.enterprise.access.android.pushnotification.ForesFirebaseMessagingService
import com.amazon.enterprise.access.android.pushnotification.models.PushMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessageBody
import com.amazon.enterprise.access.android.registerSigningIn
import com.amazon.enterprise.access.android.securedWithDeviceAdmin
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import com.amazon.enterprise.access.android.ui.registration.FederateWebViewActivity
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.amazon.enterprise.access.android.ui.setup.InitialSetupActivity
import com.amazon.enterprise.access.android.ui.splash.SplashActivity
import com.amazon.enterprise.access.android.utils.Utils
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.AndroidKeyStoreProvider
import standin.StandInServer
import java.io.File
import java.nio.file.Files
import java.time.Instant
import java.util.Base64

/**
 * The app started from its launcher against the stand-in server, as a person would follow it: each screen's
 * text is printed as it shows (the start command in the README). The Application starts after the keystore is in,
 * as on a device; a required update or a device without Chrome stops the launch with its message. A later start
 * that device management asks to enrol again.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartTest {
    private lateinit var server: StandInServer
    private lateinit var data: File
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        createDeclaredProviders(app)
        chromeInstalled(app)
        data = Files.createTempDirectory("standin-data").toFile()
        File("stubs/standin/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        System.setProperty("standin.data", data.path)
        server = StandInServer.start(0)
        System.setProperty("server.host", server.url())
        // a device has an Android id, network time on and an empty managed configuration; Robolectric leaves them unset
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
    }

    @After
    fun tearDown() {
        System.setProperty("server.host", "http://localhost:9")
        server.stop()
        System.clearProperty("standin.data")
        data.deleteRecursively()
    }

    /** Waits, while the launch steps run in the background, until [what] gives a value. */
    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(900) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(100)
        }
        error("nothing came")
    }

    /** Prints the text that [view] shows, under [screen]. */
    private fun show(screen: String, view: View) {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().trim()
            if (v is WebView) texts += "web page ${shadowOf(v).lastLoadedUrl}"
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        println("[$screen] ${texts.joinToString(" | ")}")
    }

    private fun <T : Activity> open(screen: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(screen, intent).setup().get().also { show(screen.simpleName, it.window.decorView) }

    /** Waits until the launch screen shows the message [text], and prints it. */
    private fun stoppedWith(launch: LaunchActivity, text: Int) {
        waitFor { (launch.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
            .let { it as TextView }.text.toString().takeIf { it == app.getString(text) } }
        show("LaunchActivity", launch.window.decorView)
    }

    private fun nextStarted() = waitFor { shadowOf(app).nextStartedActivity }

    private fun prompt() = waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }
        .also { show("update prompt", it.window!!.decorView) }

    /** Starts the app from its launcher, which leaves no screen behind, and answers the offered optional update with "not now", or with back. */
    private fun launch(back: Boolean = false): Intent {
        assertTrue(open(SplashActivity::class.java, Intent()).isFinishing)
        val launch = open(LaunchActivity::class.java, nextStarted())
        val update = prompt()
        if (back) update.onBackPressed() else update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        return nextStarted().also { show("LaunchActivity", launch.window.decorView) }
    }

    /** The first run: registration, sign-in, setup into the browser, and the enrolled device's posture answered. */
    private fun firstRun() {
        val registration = open(RegistrationActivity::class.java, launch().also {
            assertEquals(RegistrationActivity::class.java.name, it.component!!.className)
        })
        registration.registerSigningIn { open(FederateWebViewActivity::class.java, it) }

        val setup = Robolectric.buildActivity(InitialSetupActivity::class.java, nextStarted()).setup().get()
        waitFor { setup.findViewById<View>(R.id.welcome_text) }.let { show("InitialSetupActivity", setup.window.decorView); setup.onWelcomeNextClicked(it) }
        setup.onPdmConsentCheckboxClicked(waitFor { setup.findViewById<View>(R.id.pdm_consent_group) }.let {
            ((it as ViewGroup).getChildAt(0) as CheckBox).apply { isChecked = true }
        })
        show("InitialSetupActivity", setup.window.decorView)
        setup.onPdmSetupConfirmationClicked(setup.findViewById(R.id.pdm_fab))
        // the user grants device admin; the device has a screen lock and encrypted storage
        val admin = shadowOf(setup).nextStartedActivityForResult
        securedWithDeviceAdmin(app)
        shadowOf(app).clearNextStartedActivities()
        shadowOf(setup).receiveResult(admin.intent, Activity.RESULT_OK, null)
        val browser = nextStarted()
        assertEquals(ContainerActivity::class.java.name, browser.component!!.className)
        open(ContainerActivity::class.java, browser)
        // the app in the foreground: its claims observer sends the device's claims to the queue
        val claim = JsonParser.parseString(String(Base64.getUrlDecoder().decode(
            waitFor { server.queueMessages().firstOrNull() }.split('.')[1]))).asJsonObject
        println("[claims queue] ${claim["name"].asString} | ${claim["dateTime"].asString}")

        // device management commands the enrolled device by a silent push; the app answers with its posture
        val answered = server.pdmMessages().size
        Robolectric.buildService(ForesFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(
            mapOf("silentPush" to "1", "payload" to Utils.toJson(PushMessage(Utils.toJson(
                PushMessageBody("m-1", "", "", "Default", "", "challenge", ""))))), NtpClientWrapper.currentNtpTimeMillis()))
        waitFor { server.pdmMessages().size.takeIf { it >= answered + 4 } }
    }

    @Test
    fun aNewDeviceRegistersSignsInAndSetsUpIntoTheBrowserAndALaterStartGoesStraightThere() {
        firstRun()

        // a later start goes straight to the browser, the update offered left with back
        val later = launch(back = true)
        assertEquals(ContainerActivity::class.java.name, later.component!!.className)
        assertFalse(later.hasExtra("LAUNCH_ON_DEMAND"))
        open(ContainerActivity::class.java, later)
    }

    @Test
    fun aRequiredUpdateStopsTheLaunchWithItsMessage() {
        val release = File(data, "app-distribution.json")
        release.writeText(release.readText().replace("\"required\": false", "\"required\": true"))
        open(SplashActivity::class.java, Intent())
        val launch = open(LaunchActivity::class.java, nextStarted())
        prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)
        stoppedWith(launch, R.string.launch_app_update_required)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aDeviceWithoutChromeIsStoppedAtLaunchWithItsMessage() {
        shadowOf(app.packageManager).deletePackage("com.android.chrome")
        open(SplashActivity::class.java, Intent())
        val launch = open(LaunchActivity::class.java, nextStarted())
        stoppedWith(launch, R.string.launch_chrome_not_installed)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aStartTheDeviceManagementServerAsksToEnrolAgainReenrolsWithANewKeyAndGoesOnToTheBrowser() {
        firstRun()
        val prefs = SharedModuleDIWrapper.component.preferencesHelper
        val oldKey = runBlocking { prefs.getStringValue("kmGenTime") }
        // device management asks every device enrolled until now to enrol again
        val pdm = File(data, "pdm.json")
        pdm.writeText(pdm.readText().replace("2000-01-01T00:00:00Z", Instant.now().toString()))
        val from = server.pdmMessages().size

        val next = launch()
        assertEquals(ContainerActivity::class.java.name, next.component!!.className)
        assertFalse(next.hasExtra("LAUNCH_ON_DEMAND"))
        // the old enrolment checked out, the new one checked in; its certificate is kept with a new key
        assertEquals(listOf("CheckOut", "Authenticate", "TokenUpdate"), server.pdmMessages().drop(from).map {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(it.split('.')[1]))).asJsonObject
                .getAsJsonObject("data").get("MessageType")?.asString
        }.filterNotNull())
        runBlocking {
            val newKey = prefs.getStringValue("kmGenTime")
            assertNotEquals(oldKey, newKey)
            SharedModuleDIWrapper.component.keyStoreHelper.loadKeyMaterial("${prefs.getStringValue("identifier")}-PDM-$newKey")
        }
    }
}

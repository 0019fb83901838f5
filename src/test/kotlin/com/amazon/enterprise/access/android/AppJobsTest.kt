package com.amazon.enterprise.access.android

import android.app.ActivityManager
import android.app.admin.DeviceAdminReceiver
import android.app.job.JobParameters
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.browser.auth.JsAuthHelper
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.logging.AWSClientProvider
import com.amazon.enterprise.access.android.logging.DeveloperAuthenticationProvider
import com.amazon.enterprise.access.android.logging.LogsScheduleService
import com.amazon.enterprise.access.android.pushnotification.ForesFirebaseMessagingService
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.pushnotification.models.PushMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessageBody
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.MetricsFileWriter
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthActivity
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity
import com.amazon.enterprise.access.android.ui.messagecenter.ManageMessageCenterView
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterView
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity
import com.amazon.enterprise.access.android.utils.Utils
import com.amazonaws.auth.CognitoCredentialsProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import java.io.File
import java.security.Permission
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/**
 * The app's background jobs as ForesApplication and its graph join them, against the stand-in server:
 * restart, push (awake and dozing, a new token), periodic claims, root detection, logs upload, message center,
 * on-demand banner, biometric change, authentication-type metrics, device admin disabled.
 */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private val app get() = RuntimeEnvironment.getApplication() as ForesApplication
    private val prefs get() = SharedModuleDIWrapper.component.preferencesHelper
    private val keyStore get() = SharedModuleDIWrapper.component.keyStoreHelper
    private lateinit var server: StandInServer
    private val host = System.getProperty("server.host")

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        createDeclaredProviders(app)
        server = StandInServer.start(0)
        System.setProperty("server.host", server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.setProperty("server.host", host)
    }

    /** Runs the main looper until [get] gives a value (background work posts back to it). */
    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(get).getOrNull()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The claims of a signed body (JWS) the device sent. */
    private fun claimsOf(jws: String) = String(java.util.Base64.getUrlDecoder().decode(jws.split('.')[1]))

    /**
     * LocalBroadcastManager is a process singleton that outlives each test's Application: start it
     * afresh, as the app's own process would
     */
    private fun freshLocalBroadcasts() =
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)

    /** The launch screen's foreground observers, the same ones a launch into the browser registers with the app. */
    private fun launchScreen() = LaunchActivity().also { app.dataComponent.injectLaunchActivity(it) }

    /** A registered device with its PDM key, as registration and setup leave it. */
    private fun registeredWithPdmKey() = runBlocking {
        val identifier = UUID.randomUUID().toString()
        val time = Utils.getEpochTime().toString()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c7a9e01b3d4c6")
        prefs.storeStringValue("identifier", identifier)
        prefs.storeStringValue("kmGenTime", time)
        keyStore.generateKeyMaterial("$identifier-PDM-$time")
    }

    /** A device registered with CMS, as the registration steps leave it: identifier, key and certificate. */
    private fun registeredWithCms(): String = runBlocking {
        registerWithStandInCms(server, prefs, keyStore)
        prefs.getStringValue("identifier")
    }

    @Test
    fun restartBroadcastRelaunchesLaunchActivityInAFreshTaskAndEndsTheProcess() {
        // register the listener as ForesApplication.onCreate does
        freshLocalBroadcasts()
        app.registerRestartReceiver()
        val exits = mutableListOf<Int>()
        // the listener ends the process after the relaunch; here the exit is refused and recorded
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit($status)")
            }
        })
        try {
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("restart_app"))
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
        } finally {
            System.setSecurityManager(null)
        }

        val started = shadowOf(app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertEquals(listOf(0), exits)
    }

    @Test
    fun silentPushIsAnsweredAtOnceWhenAwakeAndOnScreenOnWhenItCameWhileDozing() {
        registeredWithPdmKey()
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        val service = Robolectric.buildService(ForesFirebaseMessagingService::class.java).create().get()
        fun push() = RemoteMessage(mapOf("silentPush" to "1", "payload" to Utils.toJson(PushMessage(Utils.toJson(
            PushMessageBody("m-1", "", "", "Default", "", "challenge", ""))))), NtpClientWrapper.currentNtpTimeMillis())

        service.onMessageReceived(push())
        await("the awake answer") { server.pdmMessages().size.takeIf { it > 0 } }

        // device management queues its commands for the device once its push token is checked in
        service.onNewToken("push-token")
        await("the token update") { server.pdmMessages().map(::claimsOf).firstOrNull { "TokenUpdate" in it } }

        val before = server.pdmMessages().size
        power.setIsDeviceIdleMode(true)
        service.onMessageReceived(push())
        await("the push kept while dozing") { runBlocking { prefs.getStringValue("pdm_encrypted_token") } }
        assertEquals(before, server.pdmMessages().size)

        // the screen turns on and ends idle mode: the idle-mode change (sent by the power manager) and screen-on come together
        power.setIsDeviceIdleMode(false)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        await("the second broadcast finding the push answered") {
            ShadowLog.getLogsForTag("[AEA]DeviceModeStatusReceiver").firstOrNull { it.msg == "No pending push to answer" }
        }
        // device management received each answer of the push's command loop once
        assertEquals(listOf("Idle", "DeviceInformation", "SecurityInfo", "InstalledApplicationList"), server.pdmMessages().drop(before)
            .map { JsonParser.parseString(claimsOf(it)).asJsonObject.getAsJsonObject("data")["RequestType"].asString })
    }

    @Test
    fun claimsTimerSendsTheDevicesClaimsToTheQueueAndEachForegroundSetsTheIdpCookie() {
        val identifier = registeredWithCms()
        app.addForegroundObserver(launchScreen().claimsObserver)
        val container = Robolectric.buildActivity(ContainerActivity::class.java).setup()

        val sent = await("claims on the queue") { server.queueMessages().firstOrNull() }
        assertTrue(claimsOf(sent), claimsOf(sent).contains(identifier))
        // back from the background, the identity provider's posture cookie is set again
        CookieManager.getInstance().removeAllCookies(null)
        container.leaveAndReturn()
        assertTrue(CookieManager.getInstance().getCookie("https://sso.example").orEmpty().contains("amazon_enterprise_access="))
        container.leave()
    }

    @Test
    fun logsJobUploadsTheWrittenLogLinesToTheDevicesStream() {
        registeredWithCms()
        // a message that ends in a line break (a stack trace) leaves a blank line before the next
        Logger.info("AppJobsTest", "a message with its own line break\n", true)
        // the log writer is process-wide: its file is where the earlier lines went
        await("the blank line") { ReflectionHelpers.getStaticField<File>(LogsWriter::class.java, "writeFile").takeIf { "line break\n\n" in it.readText() } }
        Logger.info("AppJobsTest", "a line for the logs job", true)
        // AWSClientProvider is a process-wide holder that outlives each test's Application: start it afresh
        // just before the job, so that no earlier test's work sets it in between
        listOf("credentialsProvider", "cloudWatchClient").forEach { ReflectionHelpers.setStaticField(AWSClientProvider::class.java, it, null) }
        // the job runs while the app is in the background
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        val service = Robolectric.buildService(LogsScheduleService::class.java).create().get()
        val params = ReflectionHelpers.callConstructor(JobParameters::class.java)

        // the hourly job: a run whose time runs out once it has made the device's log stream leaves the
        // lines for the next run
        service.onStartJob(params)
        await("the first run") { shadowOf(service).isJobFinished.takeIf { it } }
        service.onStartJob(params)

        await("the uploaded line") { server.logEvents().firstOrNull { it.contains("a line for the logs job") } }
        // with the device's own Cognito credentials (not the unauthenticated fallback), issued by the stand-in
        val credentials = ReflectionHelpers.getStaticField<CognitoCredentialsProvider>(AWSClientProvider::class.java, "credentialsProvider")
        assertTrue(credentials.identityProvider is DeveloperAuthenticationProvider)
        assertNotNull(credentials.credentials.sessionToken)
    }

    @Test
    fun aNewPushTokenIsCheckedInWithDeviceManagement() {
        registeredWithPdmKey()
        Robolectric.buildService(ForesFirebaseMessagingService::class.java).create().get().onNewToken("rotated-token")

        val update = await("the token update") { server.pdmMessages().map(::claimsOf).firstOrNull { "TokenUpdate" in it } }
        assertTrue(update, update.contains("\"Token\":\"rotated-token\""))
    }

    @Test
    fun messageCenterListsAStoredPushMessageAndDeletesIt() {
        val service = Robolectric.buildService(ForesFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("payload" to Utils.toJson(PushMessage(Utils.toJson(
            PushMessageBody("m-2", "Update required", "Install the latest update", "Default", "Install it", "", ""))))),
            NtpClientWrapper.currentNtpTimeMillis()))
        await("the kept push") { runBlocking { prefs.getStringValue("PushNotificationMessage") } }
        val store = LaunchActivity().also { app.dataComponent.injectLaunchActivity(it) }.appDatabaseHelper
        fun stored() = runBlocking { store.obtainMessageCenterDao().queryForAll().map { it.messageId } }

        // the message center page as the settings screen opens it from the browser's overflow menu
        val list = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)
            .putExtra("com.amazon.enterprise.access.android.SETTING_OPTION", "MESSAGE_CENTER")).setup().get()
            .findViewById<ManageMessageCenterView>(R.id.message_center)
        val row = await("the listed message") { list.adapter.getView(0, null, list) as MessageCenterView }
        assertEquals("Update required", row.findViewById<TextView>(R.id.message_center_message_title).text.toString())
        assertEquals(listOf("m-2"), stored())

        row.findViewById<ImageButton>(R.id.message_center_delete_button).performClick()
        await("the deletion") { list.adapter.count.takeIf { it == 0 } }
        assertEquals(View.VISIBLE, (list.parent as View).findViewById<View>(R.id.empty_view_message_center).visibility)
        assertEquals(emptyList<String>(), stored())
    }

    @Test
    fun aRootedDeviceComingToTheForegroundIsRevokedAndLandsOnRegistration() {
        val identifier = registeredWithCms()
        // a root manager app is installed
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "eu.chainfire.supersu" })
        app.addForegroundObserver(launchScreen().claimsObserver)
        val container = Robolectric.buildActivity(ContainerActivity::class.java).setup()

        assertEquals(identifier, await("the revocation") { server.revocations().firstOrNull() })
        await("registration") {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == RegistrationActivity::class.java.name }
        }
        container.leave()
    }

    @Test
    fun containerShowsTheOnDemandBannerWhenTheForegroundPostureCheckFindsTheDeviceNonCompliant() {
        registeredWithCms()
        // the stand-in PDM has no command answers from this device, so its posture is not compliant
        app.addForegroundObserver(launchScreen().postureObserver)
        val container = Robolectric.buildActivity(ContainerActivity::class.java).setup().get()

        val label = container.findViewById<TextView>(R.id.bannerTextLabel)
        await("the banner") { label.text.toString().takeIf { it == app.getString(R.string.onDemand_banner_txt) } }
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.bannerLayout).visibility)
    }

    @Test
    fun biometricChangeSendsTheChangeClaimToTheQueueAndToPdmAndThenDropsTheRecordedChange() {
        val identifier = registeredWithCms()
        freshLocalBroadcasts()
        val launch = launchScreen()
        app.addForegroundObserver(launch.biometricChangedObserver)
        val container = Robolectric.buildActivity(ContainerActivity::class.java).setup().leaveAndReturn()
        try {
            // as the biometric helper announces a flagpost key invalidated by a change in enrolled biometrics
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("biometric_change_detected"))

            val queued = await("the claim on the queue") { server.queueMessages().map(::claimsOf).firstOrNull { "biometricchangedetection" in it } }
            assertTrue(queued, queued.contains(identifier))
            val appClaim = await("the PDM app claim") { server.pdmMessages().map(::claimsOf).firstOrNull { "BiometricChangeDetection" in it } }
            assertTrue(appClaim, appClaim.contains("CHANGED") && appClaim.contains(identifier))
            await("the recorded change dropped") {
                runBlocking { launch.appDatabaseHelper.obtainAppContentProvider().queryForKey("biometrics_changed") }.takeIf { it.isEmpty() }
            }
        } finally {
            container.leave()
        }
    }

    @Test
    fun biometricUnlockRecordsTheAuthenticationTypeAsAMetricLine() {
        registeredWithCms()
        freshLocalBroadcasts()
        securedWithDeviceAdmin(app)
        val file = runBlocking { MetricsFileWriter.getMetricFileToWrite() }!!
        app.addForegroundObserver(launchScreen().authenticationDetectionObserver)
        val container = Robolectric.buildActivity(ContainerActivity::class.java).setup()
        try {
            // a sign-in page asks for the user's authentication through the tab's bridge, from the WebView's thread
            @Suppress("DEPRECATION")
            val tab = (container.get().fragmentManager.findFragmentByTag("BrowserFragment") as BrowserFragment).tabManager
            val page = await("the page") { runBlocking { tab.currentTab?.getWebView() } }
            IntentBuilder.loadUrl("https://sso.corp.example/login", container.get())
            await("the sign-in page") { shadowOf(page).lastLoadedUrl.takeIf { it == "https://sso.corp.example/login" } }
            var answer: String? = null
            Thread { answer = (shadowOf(page).getJavascriptInterface("AeaAndroidAuth") as JsAuthHelper).postMessage("""{"version":"0.1.0",
                "payload":{"request":{"endpoint":"AUTHENTICATE_USER","kwargs":{"authMethod":"com.amazon.aea.android.authMethod.biometric",
                "authType":"user"}},"callback":{"object":"window.auth","function":"done"}}}""") }.apply { isDaemon = true }.start()
            await("the page's authentication") { shadowOf(app).nextStartedActivity?.takeIf { it.getStringExtra("launchMode") == "AUTHENTICATE" } }
            // the unlock on coming back: the unlock screen opens the system prompt, which the user passes with a fingerprint
            shadowOf(app).clearNextStartedActivities()
            container.leaveAndReturn()
            val unlock = await("the unlock screen") { shadowOf(app).nextStartedActivity }
            assertEquals(BiometricAuthActivity::class.java.name, unlock.component!!.className)
            Robolectric.buildActivity(BiometricAuthActivity::class.java, unlock).setup()
            await("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() }
            val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
            ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback").onAuthenticationSucceeded(
                ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                    ClassParameter.from(BiometricPrompt.CryptoObject::class.java, null),
                    ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)))

            await("the metric line") { file.takeIf { it.exists() }?.readLines()?.firstOrNull { "\"BiometricUsedForAuthentication\"" in it } }
            // the same unlock answers the page that was waiting
            assertTrue(await("the page's answer") { answer }.contains("\"result\":\"Success\""))
        } finally {
            container.leave()
        }
    }

    @Test
    fun deviceAdminDisabledChecksTheDeviceOutOfPdm() {
        registeredWithPdmKey()
        // the platform's call when the user turns the app's device admin off
        ForesDeviceAdminReceiver().onReceive(app, Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED))

        assertTrue(server.pdmMessages().map(::claimsOf).any { "CheckOut" in it })
    }
}

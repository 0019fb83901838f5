/*
 * Robolectric tests that drive the app's setup screens end to end against a StandInServer, whose
 * url setUp puts in the server.host system property and tearDown takes back out. The first test
 * registers the device with registered(). It then walks InitialSetupActivity from the welcome
 * fragment through PDM consent, the device-admin request and a refused password to the start of
 * ContainerActivity. The second test follows a managed work profile from SplashActivity through
 * LaunchActivity, RegistrationActivity and InitialSetupActivity, building each next activity from
 * the intent the previous one started. Robolectric neither opens those activities nor returns
 * their results, so the tests build them and pass results back by hand, and until() runs the main
 * looper while they wait.
 */
package com.amazon.enterprise.access.android.ui.setup

import android.app.Activity
import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.ActivityInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.chromeInstalled
import com.amazon.enterprise.access.android.createDeclaredProviders
import com.amazon.enterprise.access.android.data.cms.RegistrationHelperImpl
import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelperImpl
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.JsonRequestHelperImpl
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelperImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity
import com.amazon.enterprise.access.android.registerSigningIn
import com.amazon.enterprise.access.android.ui.registration.FederateWebViewActivity
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationModel
import com.amazon.enterprise.access.android.ui.splash.SplashActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/**
 * Initial setup through InitialSetupActivity and the presenter the graph injects into it,
 * the device-management server being the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class InitialSetupTest {
    private lateinit var app: Application
    private lateinit var server: StandInServer
    /**
     * Read once, before setUp replaces it, so tearDown can put the earlier value back.
     */
    private val host = System.getProperty("server.host")
    /**
     * These are getters, so each use reads whatever component SharedModuleDIWrapper holds at that
     * moment rather than one fixed when the test object was made.
     */
    private val prefs get() = SharedModuleDIWrapper.component.preferencesHelper
    private val keyStore get() = SharedModuleDIWrapper.component.keyStoreHelper
    /**
     * Shadow of the app's DevicePolicyManager, through which the tests set encryption, the active
     * admin, the profile owner and password complexity.
     */
    private val dpm get() = shadowOf(app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager)
    private val admin get() = ComponentName(app, ForesDeviceAdminReceiver::class.java)

    /** The Google services settings a device has, holding its Android id (decimal). */
    class Gservices : ContentProvider() {
        override fun onCreate() = true
        // Every query gets the same one-row key/value cursor, whatever its uri, projection or
        // selection; writes change nothing and report zero rows.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                           sortOrder: String?) = MatrixCursor(arrayOf("key", "value")).apply { addRow(arrayOf("android_id", "3858452212776281321")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        createDeclaredProviders(app)
        LogsWriter.createLogDirectory()
        // Installed before any test touches keyStore, which CsrGeneration and
        // CertificateRegistration use in registered().
        AndroidKeyStoreProvider.install()
        server = StandInServer.start(0)
        // The server's url is only known once it has started, so it goes into server.host after
        // start.
        System.setProperty("server.host", server.url())
    }

    @After
    fun tearDown() {
        // Empties the managed configuration so data one test left there can't reach the next test.
        ManagedConfiguration.setManagedConfigurationsData(Bundle())
        System.setProperty("server.host", host)
        server.stop()
    }

    /** What registration leaves behind: the device identity and the certificate CMS issued. */
    private suspend fun registered() {
        // Retrofit needs a base url that ends in a slash; the 15-second read timeout bounds each
        // call to the server.
        val cms = Retrofit.Builder().baseUrl(server.url() + "/cms-api/prod/").addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).build()).build().create(CmsService::class.java)
        val helper = RegistrationHelperImpl(cms, JsonRequestHelperImpl(AppServiceMetricTransformer(),
            RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))))
        val identifier = DeviceIdentifierRegistration(helper, prefs, DeviceInfoHelperImpl(app))
        val csr = CsrGeneration(keyStore, CsrHelperImpl())
        // setNext chains the steps, so processing the head hands the model on: identifier
        // registration, then CSR generation, then certificate registration.
        identifier.setNext(csr)
        csr.setNext(CertificateRegistration(helper, prefs, keyStore))
        // The callback ignores both its arguments, so the test relies only on process returning.
        identifier.process(RegistrationModel("auth-code") { _, _ -> })
    }

    /**
     * Polls the condition for up to 30 seconds. Each round fails if the deadline has passed, runs
     * the main looper's pending work and sleeps 20 ms, so there are at most about 1500 rounds. A
     * condition that is already true returns at once without idling the looper.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The platform's part, which Robolectric leaves out: a finished screen's result goes to the screen that asked for it. */
    private fun Activity.resultReaches(caller: Activity, request: Intent) =
        shadowOf(caller).receiveResult(request, shadowOf(this).resultCode, shadowOf(this).resultIntent)

    /**
     * The fragment now in the container, or null while none is attached.
     */
    private fun InitialSetupActivity.shown() = fragmentManager.findFragmentById(R.id.fragment_container)
    private fun InitialSetupActivity.instructions() = findViewById<TextView>(R.id.instructions).text.toString()

    @Test
    fun setupGoesFromWelcomeThroughDeviceAdminToPdmEnrolmentAndAskForABetterPasswordFirst() {
        // Runs registration to completion on the test thread before the activity exists, so setup
        // starts with a registered device.
        runBlocking { registered() }
        // a device with its Android id that encrypts its storage
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c7a9e01b3d4c6")
        dpm.setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE)
        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(InitialSetupActivity::class.java).setup().get()
        until("welcome") { activity.shown() is WelcomeFragment }

        // Calls the welcome button's handler directly, passing the welcome fragment's view.
        activity.onWelcomeNextClicked(activity.shown()!!.view!!)
        until("PDM setup") { activity.shown() is PdmSetupFragment }
        // single() fails the test unless the consent group has exactly one CheckBox among its
        // direct children.
        val consent = activity.findViewById<ViewGroup>(R.id.pdm_consent_group)
        (0 until consent.childCount).map { consent.getChildAt(it) }.filterIsInstance<CheckBox>().single().performClick()
        activity.findViewById<View>(R.id.pdm_fab).performClick()

        // the app is no device admin yet: it asks for it, and the grant resumes setup
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.action)
        // The admin is made active before the result arrives, so the resumed setup finds it
        // granted.
        dpm.setActiveAdmin(admin)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        // no screen lock: the password policy refuses, and the user is sent to set a password
        until("password refusal") { activity.instructions() == activity.getString(R.string.android_device_password_restricted) }
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).nextStartedActivity.action)
        // Drops any other starts still queued, so the wait for PDM enrolment below only sees an
        // activity started after the retry.
        shadowOf(activity).clearNextStartedActivities()

        // Stands for the password the user was sent to set, before the error view is clicked to
        // retry.
        dpm.setPasswordComplexity(DevicePolicyManager.PASSWORD_COMPLEXITY_HIGH)
        activity.findViewById<View>(R.id.onboarding_error).performClick()
        until("PDM enrolment") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ContainerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(activity.getString(R.string.android_pdm_setup_complete), activity.instructions())
        assertTrue(runBlocking { prefs.getBooleanValue("push_token_registered") })
        assertTrue(server.pdmMessages().isNotEmpty())
    }

    @Test
    fun emmSetupLaunchedAsASetupActionRegistersANewDeviceAndReturnsOk() {
        // a new device inside a work profile the EMM manages, whose managed configuration names it
        dpm.setActiveAdmin(admin)
        dpm.setProfileOwner(admin)
        // A managed configuration that names the work-profile manager.
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle().apply {
            putString("work_profile_manager_identifier", "com.amazon.pdm.emm")
        })
        // Makes Gservices answer queries under the Google services authority.
        Robolectric.setupContentProvider(Gservices::class.java, "com.google.android.gsf.gservices")
        chromeInstalled(app)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c7a9e01b3d4c6")

        // opened from the launcher by the device policy controller as its setup action; the optional update declined
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent()
            .putExtra("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION", true)).setup().get()
        // The splash screen starts its next screen for a result; that intent builds LaunchActivity
        // here and later carries its answer back.
        val launchIntent = shadowOf(splash).nextStartedActivityForResult.intent
        // the platform's part: a screen without history would be gone, unanswered, once the next one opens
        val splashInfo = app.packageManager.getActivityInfo(ComponentName(app, SplashActivity::class.java), 0)
        assertEquals(0, splashInfo.flags and ActivityInfo.FLAG_NO_HISTORY)
        // Clears the app-wide start queue so the waits below only see screens started from here
        // on.
        shadowOf(app).clearNextStartedActivities()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, launchIntent).setup().get()
        // Each round declines any showing dialog with its negative button, until LaunchActivity
        // has started another screen.
        until("registration") {
            (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            shadowOf(app).peekNextStartedActivity() != null
        }
        // the platform's part: a hand-off that forwards the request leaves the answer to the next screen
        val registrationIntent = shadowOf(app).nextStartedActivity
        // With FLAG_ACTIVITY_FORWARD_RESULT set, the splash's answer must come from a later
        // screen; otherwise LaunchActivity's own result goes back to the splash now.
        val forwarded = registrationIntent.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0
        if (!forwarded) launch.resultReaches(splash, launchIntent)
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, registrationIntent).setup().get()
        // registerSigningIn is given a builder that turns an intent into a running
        // FederateWebViewActivity.
        registration.registerSigningIn { Robolectric.buildActivity(FederateWebViewActivity::class.java, it).setup().get() }
        until("setup") { shadowOf(app).peekNextStartedActivity() != null }
        assertFalse("answered before setup", splash.isFinishing)

        val setupIntent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(InitialSetupActivity::class.java, setupIntent).setup().get()
        until("EMM setup") { activity.shown() is EmmSetupFragment }
        // A finishing InitialSetupActivity marks the end of setup; its result is then handed back
        // by hand below.
        until("result") { activity.isFinishing }
        assertFalse("answered before setup ended", splash.isFinishing)
        assertTrue(server.pdmMessages().isNotEmpty())
        // Passes setup's result to RegistrationActivity, which started it.
        activity.resultReaches(registration, setupIntent)
        // Only a forwarded request left the splash unanswered by LaunchActivity; in that case the
        // registration screen's result, once it has finished, is what reaches the splash.
        if (forwarded && registration.isFinishing) registration.resultReaches(splash, launchIntent)
        assertTrue(splash.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(splash).resultCode)
    }
}

/*
 * Runs the launch presenter's step sequence and the registration chain against a local
 * StandInServer. Preferences, keystore, HTTP client and JSON helper are real, while every
 * collaborator that should not be touched is a proxy that throws when called. setUp installs
 * AndroidKeyStoreProvider, initialises the shared DI graph, runs chromeInstalled, copies the
 * server's data files into a fresh temporary folder named by the standin.data property, and starts
 * the server. tearDown restores the default CookieHandler the launch test swaps, stops the server,
 * clears the property and deletes the folder. launch() and register() build their objects by hand
 * and return what a recording view or progress list saw. registrationPresenter() and
 * registrationError() go through RegistrationPresenter and wait for the first error it shows.
 */
package com.amazon.enterprise.access.android.ui

import android.content.Context
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.data.cms.InvalidRegistrationInformationException
import com.amazon.enterprise.access.android.data.cms.RegistrationHelperImpl
import com.amazon.enterprise.access.android.chromeInstalled
import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.data.device.DeviceDataCleaner
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.data.device.models.DeviceInfo
import com.amazon.enterprise.access.android.emm.WorkProfileHelperImpl
import com.amazon.enterprise.access.android.guard.RootDetection
import com.amazon.enterprise.access.android.guard.RootDetectionImpl
import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.JsonRequestHelperImpl
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelperImpl
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.utils.SharedCookieStore
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.ui.launch.LaunchContract
import com.amazon.enterprise.access.android.ui.launch.LaunchContract.UserMessages
import com.amazon.enterprise.access.android.ui.launch.LaunchPresenter
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifierImpl
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepsImpl
import com.amazon.enterprise.access.android.ui.launch.strategies.EmmLaunchStrategy
import com.amazon.enterprise.access.android.ui.launch.strategies.TraditionalLaunchStrategy
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract
import com.amazon.enterprise.access.android.ui.registration.RegistrationPresenter
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationModel
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationRootDetection
import com.amazon.enterprise.access.android.utils.Utils
import java.io.File
import java.lang.reflect.Proxy
import java.net.CookieHandler
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/**
 * The launch steps and the registration chain as the app joins them, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private lateinit var server: StandInServer
    private lateinit var data: File
    /**
     * A getter, so every read gets the Application Robolectric provides for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs by lazy { PreferencesHelperImpl(app) }
    private val keyStore by lazy { KeyStoreHelperImpl(KeyMaterialValidationHelperImpl()) }
    /**
     * Allows up to 15 s per read, longer than the OkHttp default.
     */
    private val http = OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).build()
    private val jsons = JsonRequestHelperImpl(AppServiceMetricTransformer(), RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0)))
    /**
     * Delegates every member to a throwing proxy, so only getDeviceInfo works; any other
     * DeviceInfoHelper call fails the test.
     */
    private val device = object : DeviceInfoHelper by unused() {
        override suspend fun getDeviceInfo() = DeviceInfo("google", "google", "pixel 8", 35, "15", "2025-01-01", "tensor")
    }
    /**
     * Captured when the instance is built, so tearDown can restore the process-wide handler that
     * the launch test replaces.
     */
    private val defaultCookieHandler = CookieHandler.getDefault()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        SharedModuleDIWrapper.initialize(app)
        chromeInstalled(app)
        LogsWriter.createLogDirectory()
        data = Files.createTempDirectory("standin-data").toFile()
        // The path is relative to the working directory; listFiles returns null if
        // stubs/standin/data is missing, and the !! then throws. Each test gets a fresh copy, so
        // every test starts from the same files and the source folder stays unchanged.
        File("stubs/standin/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        // The property tells the server which folder holds its data and must be set before start.
        System.setProperty("standin.data", data.path)
        server = StandInServer.start(0)
    }

    @After
    fun tearDown() {
        // Restored before stopping the server, so a replaced handler does not leak into other test
        // classes in the same JVM.
        CookieHandler.setDefault(defaultCookieHandler)
        server.stop()
        System.clearProperty("standin.data")
        data.deleteRecursively()
    }

    /**
     * Creates a JDK dynamic proxy for interface T in which every method throws "unused: <method
     * name>", so any use of a dependency the path should not touch fails loudly. T must be an
     * interface, or newProxyInstance throws IllegalArgumentException; reified gives access to
     * T::class.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unused: ${m.name}") } as T

    /** A launch view that records what the presenter shows. */
    private class RecordingLaunchView : LaunchContract.View {
        /**
         * A blocking queue because messages can arrive after launch() returns, and the test waits
         * on poll with a timeout.
         */
        val messages = LinkedBlockingQueue<UserMessages>()
        val steps = mutableListOf<String>()
        override fun showUserMessage(message: UserMessages) { messages.add(message) }
        override fun updateStepData(message: String) { steps.add(message) }
        /**
         * Every view call the tested paths must not make throws, which fails the run.
         */
        override fun showAppInstall(appInfo: AppInstallationInfo, continuation: Continuation<Unit>) = error("unexpected")
        override fun showAppUpdate(appInfo: AppInstallationInfo, continuation: Continuation<Unit>) = error("unexpected")
        override fun showLaunchMode(mode: LaunchContract.LaunchMode) = error("unexpected")
        override fun clearLaunchMode() = error("unexpected")
        override fun showDialogMessage(message: UserMessages) = error("unexpected")
        override fun showMessage(message: String) = error("unexpected")
        override fun showRetry() = error("unexpected")
        override fun showRegistrationBlocked() = error("unexpected")
        override fun showPasswordPrompt() = error("unexpected")
        override fun getAutomaticDateTimeSetting() = 1
        override fun verifyNotificationsEnabled() {}
    }

    private fun launch(): RecordingLaunchView {
        // Only app and prefs are real; every other dependency is a throwing proxy, so the steps
        // this test reaches may use only those two.
        val steps = LaunchStepsImpl(unused(), unused(), unused(), app, unused(), unused(), prefs, unused())
        val traditional = TraditionalLaunchStrategy(steps, unused(), unused(), unused(), unused(), unused())
        val emm = EmmLaunchStrategy(steps, unused(), unused(), unused(), unused())
        // Every cleaner call goes to a throwing proxy, so none of these paths may clear device
        // data.
        val cleaner = object : DeviceDataCleaner by unused() {}
        // The work-profile verifier is built on a real WorkProfileHelperImpl over this
        // Application, so it sees the device exactly as Robolectric configures it.
        val presenter = LaunchPresenter(prefs, traditional, emm, cleaner, AeaEmmWorkProfileVerifierImpl(WorkProfileHelperImpl(app), prefs))
        val view = RecordingLaunchView()
        // attachView is generic in the presenter type, hence the explicit type argument and the
        // cast to BaseView.
        presenter.attachView<LaunchContract.Presenter>(view as BaseView<LaunchContract.Presenter>)
        // Starts the steps with an empty Intent; results reach the view later, so callers poll the
        // message queue.
        presenter.verifyLaunchSteps(android.content.Intent())
        return view
    }

    @Test
    fun launchStepsRunInOrderAndTheFirstFailureIsShownAsItsUserMessage() {
        // outside a work profile the traditional steps run; the cookie store is the first step
        // (the Application installs the shared store, so another store stands in its place here)
        CookieHandler.setDefault(java.net.CookieManager())
        // poll waits up to 20 s and returns null on timeout, which then fails the equality.
        assertEquals(UserMessages.INVALID_DEVICE_STATE, launch().messages.poll(20, TimeUnit.SECONDS))

        // with the shared cookie store the steps go on to the internet check
        CookieHandler.setDefault(SharedCookieStore())
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the internet check fails.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val view = launch()
        assertEquals(UserMessages.INTERNET_UNAVAILABLE, view.messages.poll(20, TimeUnit.SECONDS))
        // The view received exactly one step update before the failure: the check_internet string.
        assertEquals(listOf(app.getString(com.amazon.enterprise.access.android.R.string.check_internet)), view.steps)
    }

    /** The chain linked as RegistrationPresenter links it. */
    private suspend fun register(authCode: String, rootDetection: RootDetection, progress: MutableList<RegistrationContract.UserMessages>) {
        // Retrofit needs a base URL ending in "/", so the path ends with one.
        val cmsService = Retrofit.Builder().baseUrl(server.url() + "/cms-api/prod/")
            .addConverterFactory(GsonConverterFactory.create()).client(http).build().create(CmsService::class.java)
        val helper = RegistrationHelperImpl(cmsService, jsons)
        val root = RegistrationRootDetection(rootDetection)
        val identifier = DeviceIdentifierRegistration(helper, prefs, device)
        val csr = CsrGeneration(keyStore, CsrHelperImpl())
        // Links root check, then identifier, then CSR, then certificate; processing starts at the
        // root step, so an exception there stops every later step.
        root.setNext(identifier)
        identifier.setNext(csr)
        csr.setNext(CertificateRegistration(helper, prefs, keyStore))
        // The callback ignores the first argument and records each progress message in the order
        // it arrives.
        root.process(RegistrationModel(authCode) { _, message -> progress.add(message) })
    }

    private val notRooted = object : RootDetection {
        // Does nothing, so the root check step passes.
        override fun checkForRoot() {}
        override fun onRootCheckComplete() {}
    }

    @Test
    fun registrationFromAnAuthCodeStoresTheIdentityAndTheCmsCertificate() = runBlocking<Unit> {
        val progress = mutableListOf<RegistrationContract.UserMessages>()
        register("auth-code", notRooted, progress)

        // getStringValue throws if the identifier step stored nothing, so this line is itself a
        // check.
        val identifier = prefs.getStringValue("identifier")
        assertTrue(prefs.getStringValue("com.amazon.enterprise.access.android.USER_ALIAS").startsWith("user-"))
        // the certificate CMS issued is kept under the key the launch steps look it up by
        keyStore.getIssuedCertificate(Utils.KeyUtils.cmsKeyMaterialName(identifier, prefs))
        // Five messages in order; REGISTERING_WITH_REGISTRAR appears twice in a row.
        assertEquals(
            listOf(
                RegistrationContract.UserMessages.VALIDATING_DEVICE_ELIGIBILITY,
                RegistrationContract.UserMessages.NEGOTIATING_WITH_REGISTRAR,
                RegistrationContract.UserMessages.REGISTERING_WITH_REGISTRAR,
                RegistrationContract.UserMessages.REGISTERING_WITH_REGISTRAR,
                RegistrationContract.UserMessages.REGISTRATION_SUCCESSFUL
            ),
            progress
        )
    }

    @Test
    fun registrationStopsOnARootedDeviceAndOnACodeTheRegistrarRefuses() = runBlocking<Unit> {
        val rooted = object : RootDetection {
            // checkForRoot throws, and register passes the exception straight out, before any
            // later step runs.
            override fun checkForRoot() = throw RootedDeviceException()
            override fun onRootCheckComplete() {}
        }
        assertThrows(RootedDeviceException::class.java) { runBlocking { register("auth-code", rooted, mutableListOf()) } }
        // nothing was negotiated
        assertThrows(KeyNotFoundException::class.java) { runBlocking { prefs.getStringValue("identifier") } }

        // A code of a single space fails with InvalidRegistrationInformationException.
        assertThrows(InvalidRegistrationInformationException::class.java) { runBlocking { register(" ", notRooted, mutableListOf()) } }
    }

    /** The registration screen's presenter as the graph builds it, with the chain on the stand-in CMS. */
    private fun registrationPresenter(rootDetection: RootDetection): RegistrationPresenter {
        val cmsService = Retrofit.Builder().baseUrl(server.url() + "/cms-api/prod/")
            .addConverterFactory(GsonConverterFactory.create()).client(http).build().create(CmsService::class.java)
        val helper = RegistrationHelperImpl(cmsService, jsons)
        // The same four steps, given to RegistrationPresenter unlinked; its last dependency is a
        // throwing proxy.
        return RegistrationPresenter(DeviceIdentifierRegistration(helper, prefs, device), CsrGeneration(keyStore, CsrHelperImpl()),
            CertificateRegistration(helper, prefs, keyStore), RegistrationRootDetection(rootDetection), prefs, unused())
    }

    /** The error the presenter shows for an auth code. */
    private fun registrationError(presenter: RegistrationPresenter, authCode: String): RegistrationContract.UserMessages? {
        // A blocking queue, so errors shown after onAuthCodeReceived returns are still collected.
        val errors = LinkedBlockingQueue<RegistrationContract.UserMessages>()
        val view = object : RegistrationContract.View {
            // Progress is ignored and only showErrorMessage is recorded; a call to openFaq or
            // navigateToInitialSetup fails the test.
            override fun onMessageReceived(code: Int, message: RegistrationContract.UserMessages) {}
            override fun showErrorMessage(message: RegistrationContract.UserMessages) { errors.add(message) }
            override fun openFaq() = error("unexpected")
            override fun navigateToInitialSetup() = error("unexpected")
        }
        presenter.attachView(view)
        presenter.onAuthCodeReceived(authCode)
        // Idles the main looper every 20 ms for up to 20 s so work queued there can run. If no
        // error was shown, poll returns null.
        val end = System.currentTimeMillis() + 20_000
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return errors.poll()
    }

    @Test
    fun registrationShowsARootedDeviceAsFailedAndARefusedCodeAsInvalidCredentials() {
        // a root manager installed: the app's root check stops registration before CMS is asked
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        // RootDetectionImpl gets the real Application and a throwing proxy as its second argument,
        // and the presenter must report REGISTRATION_FAILED.
        assertEquals(RegistrationContract.UserMessages.REGISTRATION_FAILED,
            registrationError(registrationPresenter(RootDetectionImpl(app, unused())), "auth-code"))

        // the same check also counts an su binary on the path as root, which a build machine may have, so
        // the next case stands in a device it passes
        assertEquals(RegistrationContract.UserMessages.INVALID_CREDENTIALS,
            registrationError(registrationPresenter(notRooted), " "))
    }
}

/*
 * Exercises CMS registration, update checks, device-support detection, periodic claim submission
 * and certificate revocation against a StandInServer. setUp copies the stub data directory into a
 * temporary one and points the standin.data property at it before starting the server. A test can
 * then rewrite a data file, as the update test does, without touching the stubs. tearDown stops
 * the server, clears the property and deletes the copy. Clients are lazy, built on first use after
 * setUp has started the server whose URL they embed. unused() fills in collaborators that must
 * never be called.
 */
package com.amazon.enterprise.access.android

import com.amazon.enterprise.access.android.appmaintenance.AppUpdaterImpl
import com.amazon.enterprise.access.android.claims.ClaimEngine
import com.amazon.enterprise.access.android.claims.ClaimModelEngine
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.claims.CmsClaimSender
import com.amazon.enterprise.access.android.claims.DataClaimsEngine
import com.amazon.enterprise.access.android.claims.JsonWebTokenImpl
import com.amazon.enterprise.access.android.claims.SqsSubmissionClient
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricChangedDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricSuccessDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CapInfoDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CertificateRenewalDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.ElementalDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.PostureCookieDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.RootDetectionDataClaimsBuilder
import com.amazon.enterprise.access.android.data.appservice.AppServiceClientImpl
import com.amazon.enterprise.access.android.data.cms.InvalidRegistrationInformationException
import com.amazon.enterprise.access.android.data.cms.RegistrationHelperImpl
import com.amazon.enterprise.access.android.data.cms.StsTokenHandlerImpl
import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.data.cms.models.NegotiateRequest
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.data.device.models.DeviceInfo
import com.amazon.enterprise.access.android.data.mads.MadsClientImpl
import com.amazon.enterprise.access.android.guard.ManufacturerDeniedAccess
import com.amazon.enterprise.access.android.guard.ModelDeniedAccess
import com.amazon.enterprise.access.android.guard.RootDetection
import com.amazon.enterprise.access.android.guard.RootDetectionHandlerImpl
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetectionImpl
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.JsonRequestHelperImpl
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.net.StringRequestHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelperImpl
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatterImpl
import com.amazon.enterprise.access.android.utils.Utils
import io.jsonwebtoken.Jwts
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/**
 * The network, CMS, app-service, app-distribution and claims clients, built as DataModule builds
 * them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceClientsTest {
    private lateinit var server: StandInServer
    private lateinit var data: File
    /**
     * Read from RuntimeEnvironment on every access, so it always names the current test's
     * Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs by lazy { PreferencesHelperImpl(app) }
    /**
     * Lazy, so it is created on first access, which in each test comes after setUp installs the
     * keystore provider.
     */
    private val keyStore by lazy { KeyStoreHelperImpl(KeyMaterialValidationHelperImpl()) }
    private val jwt by lazy { JsonWebTokenImpl(keyStore) }
    private val http = OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).build()
    private val retry = RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))
    private val strings = StringRequestHelperImpl(AppServiceMetricTransformer(), retry)
    private val jsons = JsonRequestHelperImpl(AppServiceMetricTransformer(), retry)
    /**
     * Uses the Gson converter, since CMS requests and responses are JSON objects. Being lazy
     * matters: server.url() is only valid once setUp has started the server.
     */
    private val cmsService by lazy {
        Retrofit.Builder().baseUrl(server.url() + "/cms-api/prod/").addConverterFactory(GsonConverterFactory.create())
            .client(http).build().create(CmsService::class.java)
    }
    private val appService by lazy {
        AppServiceClientImpl(prefs, jwt, scalars("/appservice/").create(AppServiceClientImpl.AppService::class.java), strings)
    }
    /**
     * Only these two methods are real. Any other DeviceInfoHelper call reaches the unused() proxy
     * and fails with the method's name. The model "pixel 8" is what the periodic claim test
     * expects in dataClaims.
     */
    private val device = object : DeviceInfoHelper by unused() {
        override suspend fun getDeviceIdHash() = Utils.maskData("0123456789abcdef")
        override suspend fun getDeviceInfo() = DeviceInfo("google", "google", "pixel 8", 35, "15", "2025-01-01", "tensor")
    }
    /**
     * Both methods do nothing, so the root-detection claim is built as if no check found anything.
     */
    private val notRooted = object : RootDetection {
        override fun checkForRoot() {}
        override fun onRootCheckComplete() {}
    }

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        SharedModuleDIWrapper.initialize(app)
        data = Files.createTempDirectory("standin-data").toFile()
        // The path is relative to the working directory. If the directory is missing, listFiles()
        // returns null and the !! throws before the server starts. Each top-level entry is copied
        // by name.
        File("stubs/standin/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        System.setProperty("standin.data", data.path)
        // The property must be set before start, so the server reads the copied data.
        server = StandInServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
        // The property is cleared so later tests do not point at the deleted directory.
        System.clearProperty("standin.data")
        data.deleteRecursively()
    }

    private fun scalars(prefix: String) = Retrofit.Builder().baseUrl(server.url() + prefix)
        .addConverterFactory(ScalarsConverterFactory.create()).client(http).build()

    /**
     * A dynamic proxy for interface T whose handler throws IllegalStateException for every method,
     * including toString, equals and hashCode. Printing or comparing the proxy therefore fails
     * too. T must be reified for T::class.java.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unused: ${m.name}") } as T

    @Test
    fun registrationGivesACertificateForTheKeyTheKeyStoreHoldsAndARejectedCodeIsAnAccessIssue() = runBlocking<Unit> {
        val keyName = registerWithStandInCms(server, prefs, keyStore)

        val issued = keyStore.getIssuedCertificate(keyName)
        // Equal public keys show the certificate was issued for the key generated in the keystore,
        // not some other key.
        assertEquals(keyStore.loadKeyMaterial(keyName).public, issued.publicKey)
        assertEquals("CN=Stand-in CMS CA", issued.issuerX500Principal.name)
        assertThrows(InvalidRegistrationInformationException::class.java) {
            // The same request with an empty auth code must be rejected. The helper is built fresh
            // with this test's cmsService.
            runBlocking { RegistrationHelperImpl(cmsService, jsons).negotiate(NegotiateRequest("google", "pixel 8", "")) }
        }
    }

    @Test
    fun appUpdaterTellsRequiredOptionalAndNoUpdate() = runBlocking<Unit> {
        val updater = AppUpdaterImpl(MadsClientImpl(scalars("/appdist/").create(MadsClientImpl.MadsService::class.java), strings), prefs)
        // Rewrites the release file in the temporary data copy. The test relies on each
        // getLatestVersion call seeing the latest write.
        fun release(version: String, required: Boolean) = File(data, "app-distribution.json").writeText(
            """{"prod":{"android":{"version":"$version","required":$required,"error":"","url":"https://appdist.example/a.apk"}}}"""
        )

        // For the results below to hold together, the installed version has to be at or above
        // 2.1.38 and below 2.10.39.
        release("3.0.0", true)
        val required = updater.getLatestVersion()
        assertTrue(required.required && updater.isAppUpdateAvailable(required.version))
        release("2.10.39", false)
        val optional = updater.getLatestVersion()
        assertTrue(!optional.required && updater.isAppUpdateAvailable(optional.version))
        release("2.1.38", false)
        assertFalse(updater.isAppUpdateAvailable(updater.getLatestVersion().version))
        // The URL comes from the last file written.
        assertEquals("https://appdist.example/a.apk", updater.getAppInstallUrl().url)
    }

    @Test
    fun deviceSupportDeniesByManufacturerAndModelAndAdmitsApprovedAndTrustedDevices() = runBlocking<Unit> {
        val detection = SupportedDeviceDetectionImpl(app, keyStore, device, appService, prefs)
        // ShadowBuild sets Build.MANUFACTURER and Build.MODEL, which the detection reads on each
        // check.
        fun device(make: String, model: String) { ShadowBuild.setManufacturer(make); ShadowBuild.setModel(model) }

        device("BlockedMaker", "Any")
        // The manufacturer is refused before any model check.
        assertThrows(ManufacturerDeniedAccess::class.java) { runBlocking { detection.checkSupportedDevice() } }
        device("Google", "Pixel 2")
        assertThrows(ModelDeniedAccess::class.java) { runBlocking { detection.checkSupportedDevice() } }
        device("Google", "Pixel 8")
        // A passing check just returns, with no exception.
        detection.checkSupportedDevice()
        // a trusted manufacturer's unlisted model passes once its key material checks out
        device("Samsung", "SM-X000")
        detection.checkSupportedDevice()
    }

    @Test
    fun periodicClaimReachesTheQueueSignedWithTheRegisteredKey() = runBlocking<Unit> {
        val keyName = registerWithStandInCms(server, prefs, keyStore)
        val formatter = IsoDatetimeFormatterImpl()
        // The CapInfo path must never reach ElementalDataClaimsBuilder: its collaborator is an
        // unused() proxy, so any call fails the test.
        val claimEngine = ClaimEngine(
            ClaimModelEngine(
                DataClaimsEngine(
                    RootDetectionDataClaimsBuilder(notRooted), CapInfoDataClaimsBuilder(device),
                    BiometricSuccessDataClaimsBuilder(), PostureCookieDataClaimsBuilder(),
                    ElementalDataClaimsBuilder(unused()), BiometricChangedDataClaimsBuilder(formatter),
                    CertificateRenewalDataClaimsBuilder(prefs, keyStore, CsrHelperImpl()),
                )
            ),
            prefs, formatter,
        )
        // The SQS client gets its credentials through this STS handler, which sends its own signed
        // claim to the CMS service.
        val sts = StsTokenHandlerImpl(prefs, claimEngine, cmsService, jsons, jwt)
        CmsClaimSender(prefs, claimEngine, jwt, SqsSubmissionClient(sts)).sendPeriodicClaims(listOf(ClaimType.CapInfo))

        // single() fails if the queue received no messages or more than one.
        val sent = server.queueMessages().single()
        // parseSignedClaims throws unless the signature matches the public key in the certificate
        // issued at registration.
        val claim = Jwts.parser().verifyWith(keyStore.getIssuedCertificate(keyName).publicKey).build()
            .parseSignedClaims(sent).payload
        assertEquals(prefs.getStringValue("identifier"), (claim["capInfo"] as Map<*, *>)["identifier"])
        assertEquals("pixel 8", ((claim["claimsInfo"] as Map<*, *>)["dataClaims"] as Map<*, *>)["model"])
        // the region STS answered is kept under the key its readers use
        assertEquals("us-west-2", prefs.getStringValue("RegistrationRegion"))
    }

    @Test
    fun rootDetectionHandlerRevokesTheDeviceCertificate() = runBlocking<Unit> {
        registerWithStandInCms(server, prefs, keyStore)

        RootDetectionHandlerImpl(prefs, appService).revokeIdentityCertificate()

        // Exactly one revocation was recorded, for the registered identifier.
        assertEquals(listOf(prefs.getStringValue("identifier")), server.revocations())
    }
}

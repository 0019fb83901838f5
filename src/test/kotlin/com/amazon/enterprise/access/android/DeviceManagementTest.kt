/*
 * Runs the device-management clients end to end against a StandInServer. setUp builds real
 * PdmClientImpl, claims communicator, SCEP client, configurator, facade and posture helper on
 * Retrofit clients aimed at the server. Each test first calls registered() or enrolled(), which
 * store the identifier and CMS key that later steps look up. enrolled() must run setupPdm before
 * the Authenticate and TokenUpdate check-ins. The server records every PDM message it receives.
 * commandResponses checks each message's signature with the PDM key and keeps only command
 * answers, so the tests can assert on them in order.
 */
package com.amazon.enterprise.access.android

import android.app.Application
import android.app.KeyguardManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import com.amazon.enterprise.access.android.claims.JsonWebTokenImpl
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimDataEngine
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimEngine
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimType
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicatorImpl
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.AuthenticateClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.CheckoutClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.DeviceInformationClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.EmmMigrateClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.IdleClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.InstalledApplicationListClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.SecurityInformationClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.TokenUpdateClaimDataBuilder
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelperImpl
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelperImpl
import com.amazon.enterprise.access.android.data.pdm.CertificateConverterImpl
import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelperImpl
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacadeImpl
import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl
import com.amazon.enterprise.access.android.data.pdm.PdmConfiguratorImpl
import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl
import com.amazon.enterprise.access.android.data.pdm.steps.CaraCertRequest
import com.amazon.enterprise.access.android.data.pdm.steps.DeviceIdentityCertRequest
import com.amazon.enterprise.access.android.data.pdm.steps.PdmEnrollment
import com.amazon.enterprise.access.android.data.pdm.steps.ScepCsrGeneration
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.BinaryRequestHelperImpl
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.net.StringRequestHelperImpl
import com.amazon.enterprise.access.android.pushnotification.models.PinpointMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessageBody
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelperImpl
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelperImpl
import com.amazon.enterprise.access.android.shared.data.database.AppOpenHelperFacadeImpl
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelperImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatterImpl
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelperImpl
import com.amazon.enterprise.access.android.ui.ondemand.SyncRateLimitExceededException
import com.amazon.enterprise.access.android.utils.Utils
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.text.SimpleDateFormat
import java.util.UUID
import java.util.concurrent.TimeUnit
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
import retrofit2.converter.scalars.ScalarsConverterFactory
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/**
 * Device management: the PDM, SCEP, claims and posture clients, built as DataModule
 * builds them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceManagementTest {
    private lateinit var app: Application
    private lateinit var server: StandInServer
    /**
     * Both are getters, so each read goes through the component that setUp's initialize(app) set
     * up. That component is the same one the built clients receive.
     */
    private val prefs get() = SharedModuleDIWrapper.component.preferencesHelper
    private val keyStore get() = SharedModuleDIWrapper.component.keyStoreHelper
    private val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
    private val retry = RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))
    /**
     * 32 random bytes, Base64 encoded without line breaks. JUnit makes a new instance per test, so
     * each test's encrypted database gets a fresh key through the KeyProvider below.
     */
    private val dbKey = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)

    private lateinit var pdmClient: PdmClientImpl
    private lateinit var communicator: PdmClaimsCommunicatorImpl
    private lateinit var configurator: PdmConfiguratorImpl
    private lateinit var facade: PdmClientFacadeImpl
    private lateinit var posture: PostureAssessmentHelperImpl
    /**
     * Set only by registered(). pdmKey and commandResponses read it, so calling them before
     * registration throws UninitializedPropertyAccessException.
     */
    private lateinit var identifier: String

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // DI must be initialized before prefs or keyStore is first read. The keystore provider
        // must be installed before any key is generated or loaded.
        SharedModuleDIWrapper.initialize(app)
        LogsWriter.createLogDirectory()
        AndroidKeyStoreProvider.install()
        // as the Application's start does
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("test-app").build())
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c7a9e01b3d4c6")
        // Port 0 lets the system pick a free port. Every client below builds its base URL from
        // server.url().
        server = StandInServer.start(0)

        val strings = StringRequestHelperImpl(AppServiceMetricTransformer(), retry)
        // Both take ScalarsConverterFactory, so requests and responses travel as plain strings.
        // The PDM and EMM services differ only in path prefix.
        val pdm = scalars("/devicemgmt/pdm/")
        val emm = scalars("/devicemgmt/emm/")
        pdmClient = PdmClientImpl(prefs, JsonWebTokenImpl(keyStore), pdm.create(PdmClientImpl.PdmService::class.java),
            pdm.create(PdmClientImpl.HermesService::class.java), emm.create(PdmClientImpl.EmmService::class.java), strings,
            emm.create(PdmClientImpl.MdmMigrationService::class.java))
        val deviceInfo = DeviceInfoHelperImpl(app)
        // This is the same pdmClient the communicator uses to send, so security claims and
        // check-ins share one client and prefs.
        val securityInfo = SecurityInfoHelperImpl(app, deviceInfo, pdmClient, prefs)
        // Claim builders feed JwtClaimDataEngine, which feeds JwtClaimEngine. The communicator
        // signs and sends the result through pdmClient. Each builder shares the single deviceInfo
        // and securityInfo.
        communicator = PdmClaimsCommunicatorImpl(JwtClaimEngine(JwtClaimDataEngine(AuthenticateClaimDataBuilder(deviceInfo),
            TokenUpdateClaimDataBuilder(deviceInfo), IdleClaimDataBuilder(deviceInfo),
            InstalledApplicationListClaimDataBuilder(deviceInfo, securityInfo), DeviceInformationClaimDataBuilder(deviceInfo),
            SecurityInformationClaimDataBuilder(deviceInfo, securityInfo, prefs), CheckoutClaimDataBuilder(deviceInfo),
            EmmMigrateClaimDataBuilder(deviceInfo))), prefs, pdmClient)

        // The app database is encrypted with dbKey. The same appDb is passed to the certificate
        // storage in CaraCertRequest and to the posture helper, so both read and write one store.
        val appDb = AppDatabaseHelperImpl(AppOpenHelperFacadeImpl(app, prefs, SymmetricHelperImpl(object : KeyProvider {
            override suspend fun getCryptoKey() = dbKey
        })))
        val scep = ScepClientImpl(BinaryRequestHelperImpl(AppServiceMetricTransformer(), retry), CertificateConverterImpl(),
            scalars("/devicemgmt/").create(ScepClientImpl.ScepService::class.java), prefs)
        facade = PdmClientFacadeImpl(pdmClient, deviceInfo, prefs)
        // The steps are handed over in this order: enrolment, CARA certificate, SCEP CSR
        // generation, device identity certificate. The facade is shared with the test's MDM check.
        configurator = PdmConfiguratorImpl(prefs, PdmEnrollment(pdmClient, prefs, deviceInfo),
            CaraCertRequest(scep, CertificateStorageHelperImpl(CertificateConverterImpl(), appDb, IsoDatetimeFormatterImpl())),
            ScepCsrGeneration(keyStore, CsrHelperImpl(), scep, prefs), DeviceIdentityCertRequest(scep, prefs), facade)
        posture = PostureAssessmentHelperImpl(pdmClient, prefs, appDb, IsoDatetimeFormatterImpl())
    }

    @After
    fun tearDown() {
        // Stopping the server releases its port and the messages it recorded, so no test sees
        // another's traffic.
        server.stop()
    }

    /**
     * Retrofit needs a base URL ending in '/'. Every prefix passed here ends with one.
     */
    private fun scalars(prefix: String) = Retrofit.Builder().baseUrl(server.url() + prefix)
        .addConverterFactory(ScalarsConverterFactory.create()).client(http).build()

    /** What registration leaves behind: the device identifier and a CMS key with its generation time. */
    private suspend fun registered() {
        // A new UUID each call, so key names never collide across tests.
        identifier = UUID.randomUUID().toString()
        val time = Utils.getEpochTime().toString()
        prefs.storeStringValue("identifier", identifier)
        // The timestamp is stored with the same value that goes into the key name. Code that
        // rebuilds the name from prefs then finds the generated key.
        Utils.KeyUtils.storeCmsKeyMaterialGenerationTimestamp(time, prefs)
        keyStore.generateKeyMaterial(Utils.KeyUtils.cmsKeyMaterialName(identifier, time))
    }

    /** Enrolment as setup runs it: SCEP, then the Authenticate and TokenUpdate check-ins. */
    private suspend fun enrolled() {
        registered()
        // An empty callback; the test reads results from prefs and the server instead.
        configurator.setupPdm { }
        communicator.respond(JwtClaimType.AUTHENTICATE)
        communicator.respond(JwtClaimType.TOKEN_UPDATE)
    }

    private fun pdmKey(): PublicKey = runBlocking {
        // The PDM key's alias is the identifier, "-PDM-" and the kmGenTime that setupPdm stored.
        // For example, identifier "abc" and kmGenTime "1700" give "abc-PDM-1700".
        keyStore.loadKeyMaterial("$identifier-PDM-${prefs.getStringValue("kmGenTime")}").public
    }

    /**
     * A push map as PinpointMessage.from reads it. "silentPush" is "1", and the payload is the
     * JSON of a PushMessage wrapping the JSON of a PushMessageBody, with the challenge in its
     * sixth field.
     */
    private fun silentPush(challenge: String) = mapOf(
        "silentPush" to "1",
        "payload" to Utils.toJson(PushMessage(Utils.toJson(PushMessageBody("m-1", "", "", "Default", "", challenge, ""))))
    )

    /** The payload of a compact JWS after its ES256 signature is checked with the given key. */
    private fun verified(jws: String, key: PublicKey): JsonObject {
        // A compact JWS has three base64url parts: header, payload and signature.
        val parts = jws.split('.')
        // ES256 signatures in a JWS are raw r||s values, not DER, so the P1363 variant is used
        // rather than plain SHA256withECDSA.
        val verifier = Signature.getInstance("SHA256withECDSAinP1363Format")
        verifier.initVerify(key)
        // The signed input is the ASCII text of the first two parts joined by '.', exactly as
        // received.
        verifier.update("${parts[0]}.${parts[1]}".toByteArray())
        assertTrue("signed with the PDM key", verifier.verify(java.util.Base64.getUrlDecoder().decode(parts[2])))
        return JsonParser.parseString(String(java.util.Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
    }

    /** The command responses the server received, after the first [from] PDM messages. */
    private fun commandResponses(from: Int = 0) = server.pdmMessages().drop(from).map { verified(it, pdmKey()) }
        .filter { it.getAsJsonObject("data").has("CommandUUID") }.map { it.getAsJsonObject("data") }

    @Test
    fun enrolmentKeepsTheDeviceCertificateIssuedForANewPdmKey() = runBlocking<Unit> {
        registered()
        // setupPdm runs without the check-ins, so this test sees the state enrolment leaves on its
        // own.
        configurator.setupPdm { }

        val kmGenTime = prefs.getStringValue("kmGenTime")
        // Loading by the name setupPdm recorded shows the PDM key was created under that alias.
        keyStore.loadKeyMaterial("$identifier-PDM-$kmGenTime")
        val expiry = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(prefs.getStringValue("PDM_CERT_EXPIRY"))!!
        // The expiry is parsed in the default time zone with no zone field. Integer division by
        // 86,400,000 ms truncates, so an expiry 364.9 days away counts as 364. The 363..365 range
        // absorbs that rounding and any zone offset.
        val days = (expiry.time - System.currentTimeMillis()) / 86_400_000L
        assertTrue("certificate valid for about a year, was $days days", days in 363..365)
        assertEquals("notInProgress", prefs.getStringValue("pdm_enrollment_progress_status"))
        // The facade asks the server whether it knows the device and with what access rights.
        val mdm = facade.dispatchCheckMdm()
        assertTrue(mdm.deviceFound)
        assertEquals("full", mdm.accessRights)
    }

    @Test
    fun silentPushIsAnsweredCommandByCommandUntilTheQueueIsEmptyEachSignedWithThePdmKey() = runBlocking<Unit> {
        enrolled()
        // The count is taken after enrolment, so the Authenticate and TokenUpdate messages are
        // excluded.
        val before = server.pdmMessages().size
        val push = PinpointMessage.from(silentPush("challenge-1"))
        assertTrue(push.isSilent)

        communicator.respondWithClaims(push)

        val responses = commandResponses(before)
        // The first answer is Idle with status Idle. The three queued commands follow, each
        // Acknowledged, so the indices below rely on this order.
        assertEquals(listOf("Idle", "DeviceInformation", "SecurityInfo", "InstalledApplicationList"),
            responses.map { it.get("RequestType").asString })
        assertEquals(listOf("Idle", "Acknowledged", "Acknowledged", "Acknowledged"), responses.map { it.get("Status").asString })
        assertEquals(Build.VERSION.SDK_INT, responses[1].getAsJsonObject("QueryResponses").get("SDKVersion").asInt)
        val attestation = responses[2].getAsJsonObject("SecurityInfo").get("Attestation").asString
        // The verdict is the second dot-separated part of the attestation string, Base64 decoded.
        val verdict = String(Base64.decode(attestation.split('.')[1], Base64.NO_WRAP))
        assertTrue(verdict, verdict.contains("MEETS_DEVICE_INTEGRITY"))
        // The app's own package must be listed and not flagged harmful.
        assertTrue(responses[3].getAsJsonArray("InstalledApplicationList").any {
            it.asJsonObject.get("Identifier").asString == app.packageName && !it.asJsonObject.get("IsHarmful").asBoolean
        })
        // the queue is empty: the next push is answered with Idle alone
        communicator.respondWithClaims(push)
        // drop(4) skips the four answers to the first push.
        assertEquals(listOf("Idle"), commandResponses(before).drop(4).map { it.get("RequestType").asString })
    }

    @Test
    fun pushKeptWhileDozingIsAnsweredWithinTheHourAndIgnoredAfterIt() = runBlocking<Unit> {
        enrolled()
        // Symmetric key material generated under this name is passed to storeTokenEncrypted for
        // both stored pushes below.
        val key = keyStore.generateSymmetricKeyMaterial("pdm_symmetric_key_material")
        val json = Utils.toJson(PinpointMessage.from(silentPush("challenge-2")))
        val before = server.pdmMessages().size

        // Stored exactly 3,600,000 ms (one hour) before the NTP clock. Nothing is sent afterwards,
        // so a push at the hour's edge already counts as too old.
        communicator.storeTokenEncrypted(json, NtpClientWrapper.currentNtpTimeMillis() - 3_600_000L, key)
        communicator.processPendingRequest()
        assertEquals(before, server.pdmMessages().size)

        // Stored 60,000 ms (one minute) ago, well inside the hour, so the pending push is answered
        // with the same four commands.
        communicator.storeTokenEncrypted(json, NtpClientWrapper.currentNtpTimeMillis() - 60_000L, key)
        communicator.processPendingRequest()
        assertEquals(listOf("Idle", "DeviceInformation", "SecurityInfo", "InstalledApplicationList"),
            commandResponses(before).map { it.get("RequestType").asString })
    }

    @Test
    fun postureIsCompliantWithAScreenLockAndNotWithoutAfterAnOnDemandSync() = runBlocking<Unit> {
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        // The lock is set before enrolment, so the claims answered by the first push report a
        // secure device.
        keyguard.setIsDeviceSecure(true)
        enrolled()
        communicator.respondWithClaims(PinpointMessage.from(silentPush("challenge-3")))

        // The assessment reads the posture the server computed from the claims already answered.
        val compliant = posture.runAssessment()
        assertEquals("success", compliant.status)
        assertEquals(listOf("Compliant", "Compliant", "Compliant"), compliant.devicePostureDetails.data.map { it.state })

        // the screen lock is removed; the user asks for a sync, PDM commands again and the push is answered
        keyguard.setIsDeviceSecure(false)
        // The keyguard change must come before the push is answered, since the claims are built
        // from the device state at that moment.
        posture.syncPosture()
        communicator.respondWithClaims(PinpointMessage.from(silentPush("challenge-4")))

        // Keyed by claim name, so the assertion does not depend on the order of the entries.
        val result = posture.runAssessment().devicePostureDetails.data.associate { it.claim.name to it.state }
        // anything but Compliant puts the app in on-demand mode
        assertEquals(mapOf("deviceInformation" to "Compliant", "securityInformation" to "NonCompliant",
            "installedApplications" to "Compliant"), result)
        // The stored posture entry reflects the new NonCompliant result.
        assertTrue(posture.getPostureEntry().value.contains("NonCompliant"))
    }

    @Test
    fun postureSyncsAreLimitedToTwentyAnHour() = runBlocking<Unit> {
        enrolled()
        // Twenty syncs in a row all pass.
        repeat(20) { posture.syncPosture() }

        // assertThrows takes a plain lambda, so the suspend call runs in a nested runBlocking. The
        // 21st sync must throw.
        assertThrows(SyncRateLimitExceededException::class.java) { runBlocking { posture.syncPosture() } }
    }
}

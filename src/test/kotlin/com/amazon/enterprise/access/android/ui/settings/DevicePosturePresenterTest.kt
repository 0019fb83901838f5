package com.amazon.enterprise.access.android.ui.settings

import android.app.Application
import android.os.Looper
import android.util.Base64
import com.amazon.enterprise.access.android.claims.JsonWebTokenImpl
import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureResponse
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureCollectionStatus
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.net.StringRequestHelperImpl
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelperImpl
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelperImpl
import com.amazon.enterprise.access.android.shared.data.database.AppOpenHelperFacadeImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatterImpl
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelperImpl
import com.amazon.enterprise.access.android.utils.Utils
import java.security.SecureRandom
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

/** The posture screen's sync request through the presenter, PDM on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DevicePosturePresenterTest {
    private lateinit var app: Application
    private lateinit var server: StandInServer
    /**
     * These are getters, not stored values, so each read goes to the component that setUp
     * initializes, and nothing is read while the class is constructed.
     */
    private val prefs get() = SharedModuleDIWrapper.component.preferencesHelper
    private val keyStore get() = SharedModuleDIWrapper.component.keyStoreHelper
    /**
     * The assertions compare these lists whole, so an extra status or message from any sync fails
     * the test.
     */
    private val statuses = mutableListOf<PostureCollectionStatus>()
    private val messages = mutableListOf<String>()

    /**
     * Only status changes and messages are recorded; details are ignored because no assertion
     * depends on them.
     */
    private val view = object : DevicePostureContract.View {
        override fun updatePostureStatus(postureCollectionStatus: PostureCollectionStatus,
                                         devicePostureResponse: DevicePostureResponse) { statuses += postureCollectionStatus }
        override fun showDevicePostureDetails(devicePostureResponse: DevicePostureResponse) {}
        override fun showMessage(message: String) { messages += message }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        SharedModuleDIWrapper.initialize(app)
        LogsWriter.createLogDirectory()
        // The provider must be installed before the test generates the CMS key in the keystore.
        AndroidKeyStoreProvider.install()
        // Port 0 lets the server take any free port, which is why every base URL below is built
        // from server.url().
        server = StandInServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun syncReachesDeviceManagementAndTheTwentyFirstInAnHourIsRefused() = runBlocking<Unit> {
        // what registration leaves behind: the identifier and a CMS key with its generation time
        val time = Utils.getEpochTime().toString()
        prefs.storeStringValue("identifier", UUID.randomUUID().toString())
        // The same time string goes into both the stored timestamp and the key name, so the two
        // stay matched.
        Utils.KeyUtils.storeCmsKeyMaterialGenerationTimestamp(time, prefs)
        val cmsKey = Utils.KeyUtils.cmsKeyMaterialName(prefs.getStringValue("identifier"), time)
        keyStore.generateKeyMaterial(cmsKey)

        // One OkHttp client serves both base URLs, and the scalars converter passes request and
        // response bodies as plain strings.
        val http = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
        val pdm = Retrofit.Builder().baseUrl(server.url() + "/devicemgmt/pdm/")
            .addConverterFactory(ScalarsConverterFactory.create()).client(http).build()
        val emm = Retrofit.Builder().baseUrl(server.url() + "/devicemgmt/emm/")
            .addConverterFactory(ScalarsConverterFactory.create()).client(http).build()
        val pdmClient = PdmClientImpl(prefs, JsonWebTokenImpl(keyStore), pdm.create(PdmClientImpl.PdmService::class.java),
            pdm.create(PdmClientImpl.HermesService::class.java), emm.create(PdmClientImpl.EmmService::class.java),
            StringRequestHelperImpl(AppServiceMetricTransformer(), RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))),
            emm.create(PdmClientImpl.MdmMigrationService::class.java))
        // 32 random bytes, Base64 without line breaks, become the database key that the
        // KeyProvider returns. Each run gets a fresh key.
        val dbKey = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)
        val appDb = AppDatabaseHelperImpl(AppOpenHelperFacadeImpl(app, prefs, SymmetricHelperImpl(object : KeyProvider {
            override suspend fun getCryptoKey() = dbKey
        })))
        val presenter = DevicePosturePresenter(PostureAssessmentHelperImpl(pdmClient, prefs, appDb, IsoDatetimeFormatterImpl()),
            // the verifier's implementation comes with the launch steps; a regular (non-EMM) sync does not ask it
            object : AeaEmmWorkProfileVerifier {
                override fun verifyEmmWorkProfile() = throw AppNotInAeaEmmWorkProfileException()
            })
        presenter.attachView(view)
        // the next command PDM holds for this device; the sync request makes it queue its commands
        suspend fun nextCommand() = pdmClient.dispatch(PdmEndpoint.SERVER, pdmClient.sign("{\"data\":{}}", cmsKey), cmsKey)
        // Before any sync, the server holds no command for this device, so the dispatch returns an
        // empty string.
        assertEquals("", nextCommand())

        // Idling the main looper delivers the IN_PROGRESS update posted by synchronize before the
        // assertion reads statuses.
        presenter.synchronize()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PostureCollectionStatus.IN_PROGRESS), statuses)
        // Polls the server every 100 ms for up to 20 seconds, idling the looper each time. If no
        // command comes, the loop ends on the deadline and the assertion below fails.
        val end = System.currentTimeMillis() + 20_000
        while (nextCommand().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue(nextCommand().contains("CommandUUID"))

        // Together with the first sync these make twenty within the hour, and none of them is
        // refused, so messages stays empty.
        repeat(19) {
            presenter.synchronize()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(emptyList<String>(), messages)
        // The twenty-first sync is refused, and the presenter shows the refusal as its only
        // message.
        presenter.synchronize()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Rate limit exceeded"), messages)
    }
}

package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.support.customtabs.ICustomTabsCallback
import android.support.customtabs.ICustomTabsService
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import java.security.MessageDigest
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowRestrictionsManager
import org.robolectric.shadows.ShadowSigningInfo

/**
 * J17: a managed app in the work profile opens a custom-tabs session with the service; the session of an
 * onboarded package with its listed signing certificate is accepted and its intent opens the sign-in URL
 * in the browser, an unknown package's is refused and its intent shows an error.
 */
@RunWith(RobolectricTestRunner::class)
class CustomTabsSessionTest {
    private lateinit var app: Application
    private val signature = Signature(ByteArray(64) { it.toByte() })
    private val authorize = "https://idp.example/api/oauth2/v1/authorize?client_id=mail"

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        SharedModuleDIWrapper.initialize(app)
        LogsWriter.createLogDirectory()
        CustomTabsSessionManager.clearSession()
        // the work profile, owned by the organisation's device policy app
        val admin = ComponentName("com.example.emm", "com.example.emm.Admin")
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).apply { setActiveAdmin(admin); setProfileOwner(admin) }
        installSigned("com.example.mail", 10101)
        installSigned("com.example.chat", 10102)
        // the managed configuration onboards the mail app with its certificate's SHA-256 fingerprint
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            .joinToString(":") { "%02X".format(it) }
        val mail = Bundle().apply {
            putString("package_name", "com.example.mail")
            putString("client_id", "mail")
            putParcelableArray("sha256_cert_fingerprints", arrayOf(Bundle().apply { putString("value", fingerprint) }))
        }
        Shadow.extract<ShadowRestrictionsManager>(app.getSystemService(RestrictionsManager::class.java))
            .setApplicationRestrictions(Bundle().apply { putParcelableArray("native_apps_on-boarding_info", arrayOf(mail)) })
    }

    private fun installSigned(packageName: String, uid: Int) {
        val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signingInfo).setSignatures(arrayOf(signature))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; this.uid = uid }
            this.signingInfo = signingInfo
        })
        shadowOf(app.packageManager).setPackagesForUid(uid, packageName)
    }

    /** What the calling app does: binds the service and asks for a session as [uid]; the intent it then starts. */
    private fun connect(service: ICustomTabsService, uid: Int, packageName: String): Pair<Boolean, Intent> {
        val session = CustomTabsSession.createMockSessionForTesting(ComponentName(packageName, "$packageName.Main"))
        val intent = CustomTabsIntent.Builder(session).build().intent.setData(Uri.parse(authorize))
        ShadowBinder.setCallingUid(uid)
        val accepted = service.newSession(ICustomTabsCallback.Stub.asInterface(intent.extras!!.getBinder(CustomTabsIntent.EXTRA_SESSION)))
        return accepted to intent
    }

    @Test
    fun onboardedPackageIsAcceptedAndOpensTheSignInUrlAndAnUnknownOneIsRefused() {
        val service = ICustomTabsService.Stub.asInterface(Robolectric.buildService(AeaCustomTabsService::class.java).create().get()
            .onBind(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)))
        val opened = mutableListOf<String>()
        BrowserNavigationEventHandler(app).register(BrowserNavigationEventHandler.Event.LOAD_AEA_AUTH_URL.name, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                opened += (intent.getSerializableExtra("additionalInfo") as HashMap<*, *>)["url"] as String
            }
        })
        val errors = mutableListOf<String>()
        val controller = CustomTabsController(app)
        controller.attachView(object : CustomTabsContract.View {
            override fun showError(errorMessage: String) { errors += errorMessage }
        })

        val (mailAccepted, mailIntent) = connect(service, 10101, "com.example.mail")
        assertTrue(mailAccepted)
        controller.handleIntent(mailIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(authorize), opened)
        assertEquals(emptyList<String>(), errors)

        val (chatAccepted, chatIntent) = connect(service, 10102, "com.example.chat")
        assertFalse(chatAccepted)
        controller.handleIntent(chatIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(authorize), opened)
        assertEquals(1, errors.size)
    }
}

package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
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
import android.view.View
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.mainFrame
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment
import com.amazon.enterprise.access.android.createDeclaredProviders
import com.amazon.enterprise.access.android.leave
import com.amazon.enterprise.access.android.registerWithStandInCms
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowRestrictionsManager
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.shadows.ShadowToast
import standin.AndroidKeyStoreProvider
import standin.StandInServer

/**
 * A managed app in the work profile signs in through the browser the launch opened. The custom-tabs service
 * accepts the session of a package the managed configuration onboards with its signing certificate; the custom-tabs
 * intent the app then starts reaches this app's custom-tabs screen, which hands the sign-in URL on to the browser,
 * new or running, and the browser opens it in front in an auth tab; the identity provider's redirect goes back to the app. An unknown package's session is refused and its intent
 * only shows an error.
 */
@RunWith(RobolectricTestRunner::class)
class CustomTabsSessionTest {
    private lateinit var app: Application
    private lateinit var server: StandInServer
    private val hostSetting = System.getProperty("server.host")
    private val signature = Signature(ByteArray(64) { it.toByte() })
    private val callback = "https://mail.corp.example/oauth/callback"
    private val authorize = "https://idp.example/api/oauth2/v1/authorize?client_id=mail&response_type=code&scope=openid&redirect_uri=$callback&state=s1"

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AndroidKeyStoreProvider.install()
        createDeclaredProviders(app)
        server = StandInServer.start(0)
        System.setProperty("server.host", server.url())
        val shared = SharedModuleDIWrapper.getComponent()
        runBlocking { registerWithStandInCms(server, shared.preferencesHelper, shared.keyStoreHelper) }
        CustomTabsSessionManager.clearSession()
        // the work profile, owned by the organisation's device policy app
        val admin = ComponentName("com.example.emm", "com.example.emm.Admin")
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).apply { setActiveAdmin(admin); setProfileOwner(admin) }
        installSigned("com.example.mail", 10101)
        installSigned("com.example.chat", 10102)
        // the mail app opens its sign-in callback
        val mailMain = ComponentName("com.example.mail", "com.example.mail.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(mailMain)
        shadowOf(app.packageManager).addIntentFilterForActivity(mailMain, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
            addDataAuthority("mail.corp.example", null)
        })
        // the managed configuration onboards the mail app with its certificate's SHA-256 fingerprint and callback
        val fingerprint = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            .joinToString(":") { "%02X".format(it) }
        val mail = Bundle().apply {
            putString("package_name", "com.example.mail")
            putString("client_id", "mail")
            putString("callback_url", callback)
            putParcelableArray("sha256_cert_fingerprints", arrayOf(Bundle().apply { putString("value", fingerprint) }))
        }
        Shadow.extract<ShadowRestrictionsManager>(app.getSystemService(RestrictionsManager::class.java))
            .setApplicationRestrictions(Bundle().apply { putParcelableArray("native_apps_on-boarding_info", arrayOf(mail)) })
    }

    @After
    fun tearDown() {
        ManagedConfiguration.setManagedConfigurationsData(Bundle())
        System.setProperty("server.host", hostSetting)
        server.stop()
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
        val intent = CustomTabsIntent.Builder(session).build().intent.setData(Uri.parse(authorize)).setPackage(app.packageName)
        ShadowBinder.setCallingUid(uid)
        val accepted = service.newSession(ICustomTabsCallback.Stub.asInterface(intent.extras!!.getBinder(CustomTabsIntent.EXTRA_SESSION)))
        return accepted to intent
    }

    private fun <T : Any> await(what: String, get: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The custom-tabs screen the calling app's [intent] opens: it hands the URL on to the browser and finishes. */
    private fun handedOn(intent: Intent): Intent {
        val screen = Robolectric.buildActivity(CustomTabsContainerActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
        return generateSequence { shadowOf(screen).nextStartedActivity }.first { it.component?.className == ContainerActivity::class.java.name }
    }

    @Suppress("DEPRECATION")
    private fun tabs(browser: ContainerActivity) = (browser.fragmentManager.findFragmentByTag("BrowserFragment") as BrowserFragment).tabManager

    /** The browser's tab in front, once it shows the auth page [authorize] in a web view other than [before]. */
    private fun authTab(browser: ContainerActivity, before: WebView? = null): WebView {
        return await("the auth tab") {
            runBlocking { tabs(browser).currentTab?.getWebView() }?.takeIf { it !== before && shadowOf(it).lastLoadedUrl == authorize }
        }
    }

    @Test
    fun anOnboardedAppSignsInThroughAnAuthTabAndGetsTheRedirectAndAnUnknownAppIsRefused() {
        val service = ICustomTabsService.Stub.asInterface(Robolectric.buildService(AeaCustomTabsService::class.java).create().get()
            .onBind(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)))

        // the mail app's session is accepted; the custom-tabs intent it starts resolves to the custom-tabs screen
        val (accepted, intent) = connect(service, 10101, "com.example.mail")
        assertTrue(accepted)
        assertEquals(CustomTabsContainerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        // the browser was used before (its tabs saved, an earlier sign-in page selected) and is no longer open
        val used = Robolectric.buildActivity(ContainerActivity::class.java, Intent(app, ContainerActivity::class.java)).setup()
        runBlocking {
            tabs(used.get()).createNewForegroundTab(used.get(), "https://people.corp.example/directory", false)
            tabs(used.get()).createNewForegroundTab(used.get(), "https://idp.example/login", false)
        }
        used.leave().destroy()

        // with the browser not open, it opens in front with the sign-in page in an auth tab, before the restored tabs
        val browser = Robolectric.buildActivity(ContainerActivity::class.java, handedOn(intent)).setup()
        val page = authTab(browser.get())
        await("the restored tabs") { tabs(browser.get()).tabList().find { it.currentUrl == "https://idp.example/login" } }
        assertEquals(page, runBlocking { tabs(browser.get()).currentTab!!.getWebView() })
        assertEquals(browser.get().findViewById<View>(R.id.web_view_container), page.parent)

        // the identity provider redirects to the app's callback
        val client = shadowOf(page).webViewClient
        client.shouldInterceptRequest(page, mainFrame(authorize))
        shadowOf(app).clearNextStartedActivities()
        client.shouldOverrideUrlLoading(page, mainFrame("$callback?code=abc&state=s1"))
        val back = await("the redirect") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.`package` == "com.example.mail" } }
        assertEquals("$callback?code=abc&state=s1", back.dataString)

        // with the browser open behind the mail app, the running browser comes to the front with a new auth tab
        browser.leave()
        browser.newIntent(handedOn(intent)).restart().resume()
        authTab(browser.get(), page)

        // an unknown app's session is refused, and its intent only shows an error
        val (chatAccepted, chatIntent) = connect(service, 10102, "com.example.chat")
        assertFalse(chatAccepted)
        val refused = Robolectric.buildActivity(CustomTabsContainerActivity::class.java, chatIntent).setup().get()
        assertTrue(refused.isFinishing)
        assertEquals("This app is not allowed to sign in through AEA", ShadowToast.getTextOfLatestToast())
    }
}

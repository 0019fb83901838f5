/*
 * Test helpers for registration against a StandInServer. registerSigningIn drives the registration
 * screen under Robolectric: it clicks register, opens the sign-in page through the caller's
 * factory, simulates the redirect and hands the result back. registerWithStandInCms calls the CMS
 * API directly: negotiate, create a key and CSR, register. It stores the identifier, key timestamp
 * and issued certificate where later code looks them up.
 */
package com.amazon.enterprise.access.android

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.amazon.enterprise.access.android.data.cms.RegistrationHelperImpl
import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.data.cms.models.NegotiateRequest
import com.amazon.enterprise.access.android.data.cms.models.RegisterRequest
import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer
import com.amazon.enterprise.access.android.net.JsonRequestHelperImpl
import com.amazon.enterprise.access.android.net.RetryConfiguration
import com.amazon.enterprise.access.android.net.RetryStrategy
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelperImpl
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.ui.registration.FederateWebViewActivity
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.amazon.enterprise.access.android.utils.Utils
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.StandInServer

/**
 * Registration from the registration screen, as its user goes through it: the register button, then the identity provider's
 * sign-in page ([open] shows it), which redirects to the app with an auth code, as the identity provider would.
 */
fun RegistrationActivity.registerSigningIn(open: (Intent) -> FederateWebViewActivity) {
    onRegisterButtonClicked(findViewById(R.id.button_register_device))
    // The sign-in intent is taken from the activity's started-for-result queue. The application's
    // queue is then cleared so later checks on started activities do not see it.
    val signInIntent = shadowOf(this).nextStartedActivityForResult.intent
    shadowOf(application).clearNextStartedActivities()
    val signIn = open(signInIntent)
    val page = signIn.findViewById<WebView>(R.id.federate_web_view)
    // The redirect must carry the same state the sign-in page was loaded with. open must have
    // loaded the page, or lastLoadedUrl is null and parsing fails.
    val state = Uri.parse(shadowOf(page).lastLoadedUrl).getQueryParameter("state")
    shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "aea://oauth2redirect?code=auth-code&state=$state")
    // The sign-in screen's result code and intent are passed back to the registration screen, as
    // the system would on return.
    shadowOf(this).receiveResult(signInIntent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
}

/**
 * Registration as the registration steps run it, against the stand-in CMS: negotiate, a CSR from a new key, register,
 * keep the identifier and the certificate. Gives the CMS key's name.
 */
suspend fun registerWithStandInCms(server: StandInServer, prefs: PreferencesHelper, keyStore: KeyStoreHelper): String {
    val cms = Retrofit.Builder().baseUrl(server.url() + "/cms-api/prod/").addConverterFactory(GsonConverterFactory.create())
        .build().create(CmsService::class.java)
    val helper = RegistrationHelperImpl(cms, JsonRequestHelperImpl(AppServiceMetricTransformer(),
        RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))))
    // The code "auth-code" matches the one registerSigningIn's redirect carries.
    val negotiated = helper.negotiate(NegotiateRequest("google", "pixel 8", "auth-code"))
    val time = Utils.getEpochTime().toString()
    // The key name and the stored timestamp use the same time value, so a name rebuilt from prefs
    // matches this key.
    val keyName = Utils.KeyUtils.cmsKeyMaterialName(negotiated.deviceUuid, time)
    val csr = CsrHelperImpl().generateCmsCSR(keyStore.generateKeyMaterial(keyName))
    val registered = helper.register(RegisterRequest(negotiated.deviceUuid, negotiated.alias, csr, negotiated.accessToken))
    prefs.storeStringValue("identifier", negotiated.deviceUuid)
    Utils.KeyUtils.storeCmsKeyMaterialGenerationTimestamp(time, prefs)
    // The returned certificate text is parsed as X.509 and stored under the key's name, so
    // getIssuedCertificate(keyName) returns it.
    keyStore.storeIssuedCertificate(keyName, CertificateFactory.getInstance("X.509")
        .generateCertificate(registered.certificate.byteInputStream()) as X509Certificate)
    return keyName
}

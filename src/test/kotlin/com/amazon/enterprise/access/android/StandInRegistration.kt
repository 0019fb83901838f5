package com.amazon.enterprise.access.android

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
import com.amazon.enterprise.access.android.utils.Utils
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.StandInServer

/**
 * J3 as the registration steps run it, against the stand-in CMS: negotiate, a CSR from a new key, register,
 * keep the identifier and the certificate. Gives the CMS key's name.
 */
suspend fun registerWithStandInCms(server: StandInServer, prefs: PreferencesHelper, keyStore: KeyStoreHelper): String {
    val cms = Retrofit.Builder().baseUrl(server.url() + "/cms-api/prod/").addConverterFactory(GsonConverterFactory.create())
        .build().create(CmsService::class.java)
    val helper = RegistrationHelperImpl(cms, JsonRequestHelperImpl(AppServiceMetricTransformer(),
        RetryStrategy(RetryConfiguration(3, 1000L, 5000L, 2.0))))
    val negotiated = helper.negotiate(NegotiateRequest("google", "pixel 8", "auth-code"))
    val time = Utils.getEpochTime().toString()
    val keyName = Utils.KeyUtils.cmsKeyMaterialName(negotiated.deviceUuid, time)
    val csr = CsrHelperImpl().generateCmsCSR(keyStore.generateKeyMaterial(keyName))
    val registered = helper.register(RegisterRequest(negotiated.deviceUuid, negotiated.alias, csr, negotiated.accessToken))
    prefs.storeStringValue("identifier", negotiated.deviceUuid)
    Utils.KeyUtils.storeCmsKeyMaterialGenerationTimestamp(time, prefs)
    keyStore.storeIssuedCertificate(keyName, CertificateFactory.getInstance("X.509")
        .generateCertificate(registered.certificate.byteInputStream()) as X509Certificate)
    return keyName
}

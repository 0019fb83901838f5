/*
 * Sends the device's CSR to the registrar and stores the issued certificate. It reads the CSR,
 * alias, device UUID, access token and key material generation time from the shared
 * RegistrationModel, so the CSR step must run first. It then writes the certificate to the model,
 * records the timestamp in preferences and puts the parsed certificate in the key store.
 */
package com.amazon.enterprise.access.android.ui.registration.steps

import com.amazon.enterprise.access.android.data.cms.RegistrationHelper
import com.amazon.enterprise.access.android.data.cms.models.RegisterRequest
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract.UserMessages
import com.amazon.enterprise.access.android.utils.Utils.KeyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class CertificateRegistration(
    private val registrationHelper: RegistrationHelper,
    private val preferencesHelper: PreferencesHelper,
    private val keyStoreHelper: KeyStoreHelper
) :
    RegistrationChainBase {
    private var next: RegistrationChainBase? = null

    override suspend fun process(model: RegistrationModel) {
        model.progressReporter(0, UserMessages.REGISTERING_WITH_REGISTRAR)

        val request =
            RegisterRequest(model.deviceUuid, model.alias, model.cmsCsr, model.accessToken)
        // The register call runs on the IO dispatcher to keep network work off the caller's
        // thread; the response carries the certificate as PEM text.
        val response = withContext(Dispatchers.IO) {
            registrationHelper.register(request)
        }
        model.deviceCertificate = response.certificate
        KeyUtils.storeCmsKeyMaterialGenerationTimestamp(
            model.keymaterialGenerationTime,
            preferencesHelper
        )
        // The alias is rebuilt from the same UUID and generation time the CSR step used, so the
        // certificate is stored under the name of its key pair.
        storeCertificate(
            response.certificate,
            KeyUtils.cmsKeyMaterialName(model.deviceUuid, model.keymaterialGenerationTime)
        )

        model.progressReporter(0, UserMessages.REGISTRATION_SUCCESSFUL)
        next?.process(model)
    }

    private suspend fun storeCertificate(
        certificatePem: String,
        keyMaterialAlias: String
    ) {
        val pemBytes: ByteArray = certificatePem.toByteArray()
        val inputStream = ByteArrayInputStream(pemBytes)
        val certificateFactory: CertificateFactory =
            CertificateFactory.getInstance("X.509")
        // generateCertificate throws CertificateException if the PEM bytes do not form a
        // certificate; the X.509 factory yields an X509Certificate.
        val certificate = certificateFactory.generateCertificate(inputStream) as X509Certificate

        keyStoreHelper.storeIssuedCertificate(keyMaterialAlias, certificate)
    }
}

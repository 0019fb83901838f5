/*
 * Acts as one registration chain step that reports progress and sends the device manufacturer and
 * model, together with the model's auth code, to RegistrationHelper.negotiate. It then stores the
 * returned device UUID and alias in preferences and copies the UUID, alias and access token onto
 * the shared RegistrationModel. After that it hands the model to the next step. setNext has to be
 * called before process for the chain to go on; with no successor, processing stops after this
 * step.
 */
package com.amazon.enterprise.access.android.ui.registration.steps

import com.amazon.enterprise.access.android.data.cms.RegistrationHelper
import com.amazon.enterprise.access.android.data.cms.models.NegotiateRequest
import com.amazon.enterprise.access.android.data.cms.models.NegotiateResponse
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialSetupException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract.UserMessages
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceIdentifierRegistration(
    private val registrationHelper: RegistrationHelper,
    private val preferences: PreferencesHelper,
    private val deviceInfo: DeviceInfoHelper
) : RegistrationChainBase {

    /**
     * Successor in the chain; it stays null until setNext assigns it, and while null, process ends
     * the chain here.
     */
    private var next: RegistrationChainBase? = null

    @Throws(
        RootedDeviceException::class,
        KeyStoreMaterialSetupException::class,
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class
    )
    override suspend fun process(model: RegistrationModel) {
        // Report progress
        model.progressReporter(0, UserMessages.NEGOTIATING_WITH_REGISTRAR)

        // If negotiate throws, the exception leaves process before anything is stored, so
        // preferences and the model stay unchanged on failure.
        val negotiateResponse = obtainDeviceIdentifier(model.authCode)

        // Store device UUID and user alias
        preferences.storeStringValue("identifier", negotiateResponse.deviceUuid)
        preferences.storeStringValue("com.amazon.enterprise.access.android.USER_ALIAS", negotiateResponse.alias)

        // Update the registration model with the negotiate response data
        model.deviceUuid = negotiateResponse.deviceUuid
        model.alias = negotiateResponse.alias
        model.accessToken = negotiateResponse.accessToken

        // Continue to the next step in the chain
        next?.process(model)
    }

    private suspend fun obtainDeviceIdentifier(authCode: String): NegotiateResponse {
        // Get device information
        val deviceInfo = this.deviceInfo.getDeviceInfo()

        // Negotiate device identifier
        val negotiateRequest =
            NegotiateRequest(
                make = deviceInfo.manufacturer,
                model = deviceInfo.model,
                authCode = authCode
            )

        // Runs negotiate on the IO dispatcher and suspends the caller until it returns or throws.
        return withContext(Dispatchers.IO) {
            registrationHelper.negotiate(negotiateRequest)
        }
    }

    suspend fun setNext(next: RegistrationChainBase?) {
        this.next = next
    }
}

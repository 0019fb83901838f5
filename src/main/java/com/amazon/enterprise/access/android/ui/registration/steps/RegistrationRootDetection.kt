/*
 * Chain step that reports the device eligibility message, runs root detection and forwards the
 * model to the next step only when checkForRoot returns without throwing.
 */
package com.amazon.enterprise.access.android.ui.registration.steps

import com.amazon.enterprise.access.android.guard.RootDetection
import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialSetupException
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract.UserMessages
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

class RegistrationRootDetection(private val rootDetection: RootDetection) : RegistrationChainBase {

    /**
     * Stays null until setNext is called; a null successor makes this the last step.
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
    /**
     * Any exception from checkForRoot propagates to the caller, so the rest of the chain never
     * runs for this model.
     */
    override suspend fun process(model: RegistrationModel) {
        // Report progress
        model.progressReporter(0, UserMessages.VALIDATING_DEVICE_ELIGIBILITY)

        // Check for root/jail break
        rootDetection.checkForRoot()

        // Continue to the next step in the chain
        next?.process(model)
    }

    suspend fun setNext(next: RegistrationChainBase?) {
        this.next = next
    }
}

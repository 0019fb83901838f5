/*
 * Checks and maintains the device's PDM certificate state for launch steps, using stored
 * preferences, keystore key material, a renewer and the CheckMDM server call. Each method returns
 * on success or throws, and known failure kinds are translated into
 * PdmActivationUnavailableException. The class keeps no state of its own. The PDM_CERT_EXPIRY
 * preference it writes lets a later verifyPDMRegistration call skip the server.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

import android.security.keystore.KeyPermanentlyInvalidatedException
import com.amazon.enterprise.access.android.data.pdm.InvalidDeviceCertificateException
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade
import com.amazon.enterprise.access.android.data.pdm.PdmRenewer
import com.amazon.enterprise.access.android.net.NetworkException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger

class PdmActivationImpl(
    private val keyStoreHelper: KeyStoreHelper,
    private val preferencesHelper: PreferencesHelper,
    private val pdmRenewer: PdmRenewer,
    private val pdmClientFacade: PdmClientFacade,
) : PdmActivation {
    /**
     * Uses the interface's simple name, so log lines read PdmActivation rather than
     * PdmActivationImpl.
     */
    private val tag = PdmActivation::class.java.simpleName
    override suspend fun verifyKeyMaterialPresent() {
        // This read sits outside the try, so a missing identifier surfaces as the raw exception.
        val identifier = preferencesHelper.getStringValue("identifier")

        Logger.info(tag, "Checking if PDM KeyMaterial is present for $identifier", true)
        try {
            val kmGenTime = preferencesHelper.getStringValue("kmGenTime")
            // The alias joins identifier and generation time: identifier dev1 and kmGenTime 42
            // give dev1-PDM-42. The loaded material is discarded; only success matters.
            keyStoreHelper.loadKeyMaterial("$identifier-PDM-$kmGenTime")
        } catch (e: Exception) {
            Logger.error(tag, "Exception in verifyKeyMaterialPresent: ${e.message}")
            // A missing preference, a missing keystore entry or a key invalidated by the platform
            // are mapped; any other exception is rethrown unchanged.
            if (e is KeyStoreMaterialNotFoundException || e is KeyNotFoundException || e is KeyPermanentlyInvalidatedException) {
                throw PdmActivationUnavailableException("Failed to verify PDM Certificate exists with $e")
            } else {
                throw e
            }
        }
    }

    override suspend fun renewPdmCertificate() {
        try {
            pdmRenewer.renewCertificate()
        } catch (e: Exception) {
            Logger.error(
                tag,
                "PDM Certificate Renewal failed : ${e.message}. " +
                    "Fresh PDM installation will be attempted.",
            )
            // Every renewal failure, whatever its type, becomes this exception, and the original
            // message survives only in the log.
            throw PdmActivationUnavailableException(
                "PDM renewal failed. Fresh PDM installation will be attempted.",
            )
        }
    }

    override suspend fun verifyPDMRegistration() {
        Logger.debug(tag, "Verifying certificate validity.")
        try {
            // A stored expiry alone counts as registered; its value is logged, never compared with
            // the current time.
            val expiry = preferencesHelper.getStringValue("PDM_CERT_EXPIRY")
            Logger.info(tag, "PDM certificate expiry retrieved $expiry.", true)
        } catch (e: KeyNotFoundException) {
            // No stored expiry: ask the server whether the device is registered.
            try {
                val checkMdmResponse = pdmClientFacade.dispatchCheckMdm()
                Logger.info(tag, "CheckMDM response received: $checkMdmResponse.", true)
                if (checkMdmResponse.deviceFound) {
                    // Caching the server's expiry means the next call finds it and makes no
                    // request.
                    preferencesHelper.storeStringValue("PDM_CERT_EXPIRY", checkMdmResponse.pdmCertificateExpiration)
                } else {
                    throw PdmActivationUnavailableException("PDM registration validity check failed.")
                }
            } catch (ex: NetworkException) {
                // Network failures pass through unmapped. The else-branch exception is caught
                // below and replaced by one with the same message.
                throw ex
            } catch (ex: Exception) {
                throw PdmActivationUnavailableException("PDM registration validity check failed.")
            }
        } catch (e: Exception) {
            // A sibling catch never sees exceptions thrown inside the KeyNotFoundException
            // handler, so that handler maps its own failures.
            throw PdmActivationUnavailableException("PDM registration validity check failed.")
        }
    }

    @Throws(PdmCertificateExpiringSoonException::class)
    override suspend fun verifyCertificateValidity() {
        Logger.debug(tag, "Verifying certificate validity.")
        try {
            // Only InvalidDeviceCertificateException is mapped; any other exception, such as the
            // one named in @Throws, reaches the caller unchanged.
            pdmRenewer.verifyCertificateValidity()
        } catch (e: InvalidDeviceCertificateException) {
            throw PdmActivationUnavailableException("PDM certificate validity check failed.")
        }
        Logger.debug(tag, "PDM certificate renewal not required.")
    }
}

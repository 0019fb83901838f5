/*
 * Sets up or renews a device certificate by linking four configuration steps into a chain and
 * running it from enrollment onward. Both public entry points build a key material name from
 * stored preferences and pass it to configurePdm. configurePdm wraps that name in a
 * PdmConfigurationModel, links the successors and starts processing. Renewal reuses the stored
 * generation time and targets the ENROLL_RENEW endpoint. If renewal hits an access issue, it
 * checks the existing enrollment, stores the certificate expiry and promotes NewkmGenTime to
 * kmGenTime; other failures become PdmActivationUnavailableException.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.data.pdm.steps.DeviceIdentityCertRequest
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationChainBase
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationModel
import com.amazon.enterprise.access.android.net.AccessIssueException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivationUnavailableException
import com.amazon.enterprise.access.android.utils.Utils

/**
 * Implementation class for PdmConfigurator interface.
 * Builds a chain of responsibility from the following steps and runs it:
 *
 *  pdmEnrollment
 *       |
 *  caraCertRequest
 *       |
 *  scepCsrGeneration
 *       |
 *  deviceIdentityCertRequest
 *
 */
class PdmConfiguratorImpl (private val preferencesHelper: PreferencesHelper,
                           private val pdmEnrollment: PdmConfigurationChainBase,
                           private val caraCertRequest: PdmConfigurationChainBase,
                           private val scepCsrGeneration: PdmConfigurationChainBase,
                           private val deviceIdentityCertRequest: DeviceIdentityCertRequest,
                           private val pdmClientFacade: PdmClientFacade
                           ): PdmConfigurator {
    private val tag = PdmConfiguratorImpl::class.java.simpleName
    override suspend fun renewPdm(
        progressReporter: suspend (String) -> Unit) {
        // For example, identifier "abc" and kmGenTime "123" give the key material name
        // "abc-PDM-123".
        val identifier = preferencesHelper.getStringValue("identifier")
        // renewal of a certificate means reuse of same key material name
        val keyMaterialName = identifier + "-PDM-" + preferencesHelper.getStringValue("kmGenTime")
        try {
            configurePdm(keyMaterialName, progressReporter, enrollEndpoint = PdmEndpoint.ENROLL_RENEW)
        } catch (e: AccessIssueException) {
            Logger.error(tag,"AccessIssueException Exception occurred during pdm renewal: ${e.message}")
            // Check the existing MDM enrollment and promote the new key material generation time
            try {
                val checkReenrollResponse = pdmClientFacade.dispatchCheckMdm()
                // The expiry is stored before the key promotion, so if dispatchCheckMdm throws,
                // kmGenTime is left unchanged.
                preferencesHelper.storeStringValue("PDM_CERT_EXPIRY",checkReenrollResponse.pdmCertificateExpiration)
                val newKeyMaterialGenerationTime = preferencesHelper.getStringValue("NewkmGenTime")
                // The pending time is removed and then stored as kmGenTime, so the next renewal
                // builds its key material name from it.
                preferencesHelper.removeKey("NewkmGenTime")
                preferencesHelper.storeStringValue("kmGenTime", newKeyMaterialGenerationTime)
            } catch (e: Exception) {
                Logger.error(tag, "Falling back to fresh pdm enrollment because of error : ${e.message}")
                // Any failure during recovery, including the enrollment check, surfaces as the
                // same exception as the fallback below.
                throw PdmActivationUnavailableException()
            }
        } catch (e: Exception) {
            Logger.error(tag,"Falling back to fresh pdm enrollment because of error : ${e.message}")
            throw PdmActivationUnavailableException()
        }
    }

    override suspend fun setupPdm(progressReporter: suspend (String) -> Unit) {
        val identifier = preferencesHelper.getStringValue("identifier")
        // No endpoint is passed, so setup uses the default ENROLL endpoint.
        val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        configurePdm(keyMaterialName, progressReporter)
    }

    private suspend fun configurePdm(keyMaterialName: String,
                                     progressReporter: suspend (String) -> Unit,
                                     enrollEndpoint: PdmEndpoint = PdmEndpoint.ENROLL) {
        val identifier = preferencesHelper.getStringValue("identifier")
        val pdmConfigurationModel = PdmConfigurationModel(identifier, keyMaterialName, progressReporter, enrollEndpoint)

        // The same step instances are relinked on every call, so each run processes the chain in
        // this fixed order.
        pdmEnrollment.setSuccessor(caraCertRequest)
        caraCertRequest.setSuccessor(scepCsrGeneration)
        scepCsrGeneration.setSuccessor(deviceIdentityCertRequest)

        try {
            // run the chain starting from pdm enrollment
            pdmEnrollment.process(pdmConfigurationModel)
        } catch (e: DuplicatePDMEnrollmentException) {
            Logger.error(tag, "Duplicate PDM Enrollment Exception occurred : ${e.message}")
        } catch (e: Exception) {
            Logger.error(tag,"Exception occurred : ${e.message}")
            Logger.verbose(tag,"Setting pdm_enrollment_progress_status to notInProgress.")
            // The progress status is reset before rethrowing, so renewPdm's catch clauses still
            // receive the original exception.
            preferencesHelper.storeStringValue("pdm_enrollment_progress_status", PdmEnrollmentProgressStatus.NOT_IN_PROGRESS.value)
            throw e
        }

    }
}

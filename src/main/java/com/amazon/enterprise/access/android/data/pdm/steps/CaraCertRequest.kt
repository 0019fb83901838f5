/*
 * Runs the PDM enrollment step that fetches the CA, intermediate CA and RA certificates and hands
 * control to the next step in a chain. process reports progress, asks scepClient for the
 * certificates at the model's scepBaseEndUrl, and stores each one under a fixed database key. It
 * then records the wrapper on the shared model and passes that same model to the successor.
 * setSuccessor must run before process for the chain to continue past this step.
 */
package com.amazon.enterprise.access.android.data.pdm.steps

import com.amazon.enterprise.access.android.data.pdm.CaraCertificatesWrapper
import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelper
import com.amazon.enterprise.access.android.data.pdm.ScepClient
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * A class to represent the CaraCertRequest step in the PDM enrollment process.
 */
class CaraCertRequest(
    private val scepClient: ScepClient,
    private val certStorageHelper: CertificateStorageHelper
) : PdmConfigurationChainBase {
    /**
     * Stays null until setSuccessor runs; while null, process ends the chain after this step.
     */
    private var successor: PdmConfigurationChainBase? = null
    private var tag: String = CaraCertRequest::class.java.simpleName

    /**
     * Stores the caRaCert returned (CA, intermediateCA, RA) in the database.
     *
     * @param caRaCert The response from the CA containing root certificate and other
     * necessary data.
     */
    private suspend fun storeCaraCert(caRaCert: CaraCertificatesWrapper) {
        // Stores in CA, intermediate, RA order; if one call throws, the later certificates are not
        // stored.
        certStorageHelper.storeCertificateToDatabase("pdm_ca_cert", caRaCert.caCert)
        certStorageHelper.storeCertificateToDatabase("pdm_intermediate_ca_cert", caRaCert.intermediateCert)
        certStorageHelper.storeCertificateToDatabase("pdm_ra_cert", caRaCert.raCert)
        Logger.verbose(tag, "CA, intermediate CA and RA certificates stored to database successfully")
    }

    override suspend fun process(pdmConfigurationModel: PdmConfigurationModel) {
        Logger.info(tag, "Starting CaraCertRequest step of pdm enrollment", true)
        pdmConfigurationModel.progressReporter("Preparing PDM setup")

        val caraCertificates = scepClient.getCaraCert(
            pdmConfigurationModel.scepBaseEndUrl
        )
        // Storing comes before updating the model, so a failed store leaves caraCertWrapper
        // unchanged and the successor never runs.
        storeCaraCert(caraCertificates)
        pdmConfigurationModel.caraCertWrapper = caraCertificates
        Logger.info(tag, "Ending CaraCertRequest step of pdm enrollment", true)
        // Passes the same mutable model on, so later steps can read the caraCertWrapper set above.
        successor?.process(pdmConfigurationModel)
    }

    override suspend fun setSuccessor(successor: PdmConfigurationChainBase) {
        this.successor = successor
    }
}

/*
 * Builds the SCEP certificate signing request for PDM enrollment as one link in a chain of steps
 * that share a PdmConfigurationModel. It stamps a fresh key generation time on the model and saves
 * it, then creates a key pair under an alias made from the device UUID and that time. It builds
 * the CSR with the SCEP challenge, encrypts it for the RA certificate, signs it and stores it on
 * the model. setSuccessor must be called before process, or the chain stops after this step.
 */
package com.amazon.enterprise.access.android.data.pdm.steps

import com.amazon.enterprise.access.android.data.pdm.ScepClient
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper

/**
 * Scep Certificate Signing Request Generation step of the Pdm Configuration Flow
 *
 * This class is responsible for generating csr for pdm enrollment
 *
 */
class ScepCsrGeneration(private val keyStoreHelper: KeyStoreHelper,
                        private val csrHelper: CsrHelper,
                        private val scepClient: ScepClient,
                        private val preferencesHelper: PreferencesHelper
): PdmConfigurationChainBase {

    /**
     * Stays null until setSuccessor runs, and in that case process ends the chain here.
     */
    private var successor: PdmConfigurationChainBase? = null
    private val tag = ScepCsrGeneration::class.java.simpleName

    /**
     * Whole seconds of NTP time as a string; integer division drops the milliseconds, so 5999 ms
     * becomes "5".
     */
    private fun generateKeyMaterialGenerationTimestamp(): String =
        (NtpClientWrapper.currentNtpTimeMillis() / 1000).toString()
    
    override suspend fun process(pdmConfigurationModel: PdmConfigurationModel) {
        Logger.info(tag, "Starting ScepCsrGeneration step of pdm enrollment", true)
        pdmConfigurationModel.progressReporter.invoke("Communicating with PDM server")

        // Generate new key material generation time for PDM certificates
        pdmConfigurationModel.keyMaterialGenerationTime = generateKeyMaterialGenerationTimestamp()

        // Saved before the key is generated, so the stored time matches the time embedded in the
        // alias below.
        preferencesHelper.storeStringValue("NewkmGenTime", pdmConfigurationModel.keyMaterialGenerationTime)

        // The alias is the device UUID, then "-PDM-", then the seconds stamp; for example, UUID
        // "abc" and time "5" give "abc-PDM-5".
        val alias = pdmConfigurationModel.deviceUuid + "-PDM-" + pdmConfigurationModel.keyMaterialGenerationTime
        val keyPair = keyStoreHelper.generateKeyMaterial(alias)

        val csr = csrHelper.generateScepCSR(
            keyPair,
            pdmConfigurationModel.deviceUuid,
            pdmConfigurationModel.scepChallenge
        )
        // The CSR carries the SCEP challenge, so its content is not logged
        Logger.verbose(tag, "Scep CSR generated")

        // The CSR is encrypted for the RA certificate first, and then the encrypted payload is
        // signed, so the signature covers the ciphertext.
        val encryptedCsr = scepClient.encryptCsr(csr, pdmConfigurationModel.caraCertWrapper.raCert)

        val signedEncryptedCsr = scepClient.signCsr(encryptedCsr, pdmConfigurationModel.deviceUuid)

        // The model keeps only the signed, encrypted envelope, not the plain CSR.
        pdmConfigurationModel.csr = signedEncryptedCsr
	
        Logger.info(tag, "Ending ScepCsrGeneration step of pdm enrollment", true)
        successor?.process(pdmConfigurationModel)
    }

    override suspend fun setSuccessor(successor: PdmConfigurationChainBase){
        this.successor = successor
    }
}

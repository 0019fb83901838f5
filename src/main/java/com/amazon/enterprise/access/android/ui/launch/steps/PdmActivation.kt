package com.amazon.enterprise.access.android.ui.launch.steps

/**
 * Only the validity check declares an exception type.
 */
interface PdmActivation {
    /**
     * Verify that Key Material is present in store.
     */
    suspend fun verifyKeyMaterialPresent()

    /**
     * Renew the PDM certificate.
     */
    suspend fun renewPdmCertificate()

    /**
     * Verify that the device is registered with PDM.
     */
    suspend fun verifyPDMRegistration()

    /**
     * Verify that validity of PDM certificate is intact.
     */
    @Throws(PdmCertificateExpiringSoonException::class)
    suspend fun verifyCertificateValidity()
}

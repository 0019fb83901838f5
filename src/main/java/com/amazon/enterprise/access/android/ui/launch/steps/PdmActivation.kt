package com.amazon.enterprise.access.android.ui.launch.steps

/**
 * These are the same checks CmsActivationImpl performs, without registration. Only the validity
 * check declares an exception type.
 */
interface PdmActivation {
    /**
     * Verify that Key Material is present in store.
     */
    suspend fun verifyKeyMaterialPresent()

    /**
     * Verify that Device Certificate exists.
     */
    suspend fun verifyCertificateExists()

    /**
     * Verify that UUID is generated.
     */
    suspend fun verifyUuidGenerated()

    /**
     * Verify that validity of PDM certificate is intact.
     */
    @Throws(PdmCertificateExpiringSoonException::class)
    suspend fun verifyCertificateValidity()
}

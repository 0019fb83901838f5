/*
 * Suspend checks of CMS activation state. Only verifyCertificateValidity declares exceptions, for
 * an expired or soon-expiring certificate.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

interface CmsActivation {
    suspend fun verifyKeyMaterialPresent()
    suspend fun verifyCertificateExists()
    suspend fun verifyUuidGenerated()
    suspend fun verifyPdmRegistration()
    @Throws(CmsCertificateExpiredException::class, CmsCertificateExpiringSoonException::class)
    suspend fun verifyCertificateValidity()
}

package com.amazon.enterprise.access.android.data.cms

import com.amazon.enterprise.access.android.ui.launch.steps.CmsCertificateExpiredException
import com.amazon.enterprise.access.android.ui.launch.steps.CmsCertificateExpiringSoonException

/**
 * Callers can tell an expired certificate from one that is about to expire by which exception type
 * is thrown.
 */
interface CmsRenewer {
    // Checks if the existing certificate is valid, throwing if it has expired or expires soon
    @Throws(CmsCertificateExpiredException::class, CmsCertificateExpiringSoonException::class)
    suspend fun verifyCertificateValidity()

    // Renews the certificate
    suspend fun renewCertificate()
}

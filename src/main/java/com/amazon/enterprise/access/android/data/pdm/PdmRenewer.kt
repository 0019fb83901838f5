/*
 * Declares certificate validation and renewal for PDM. Both operations suspend, and they report
 * problems through the declared exceptions rather than through return values.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivationUnavailableException
import com.amazon.enterprise.access.android.ui.launch.steps.PdmCertificateExpiringSoonException
import java.text.ParseException

interface PdmRenewer {
    @Throws(
        InvalidDeviceCertificateException::class,
        PdmCertificateExpiringSoonException::class,
        ParseException::class
    )
    suspend fun verifyCertificateValidity()

    /**
     * Renewal failure surfaces as PdmActivationUnavailableException.
     */
    @Throws(PdmActivationUnavailableException::class)
    suspend fun renewCertificate()
}

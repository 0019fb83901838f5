package com.amazon.enterprise.access.android.data.pdm

import java.security.cert.X509Certificate

/**
 * Only pemToX509 is declared to throw InvalidPemException; failures in the other conversions
 * propagate as thrown.
 */
interface CertificateConverter {
    /**
     * Convert given certificate in PEM to X509 Certificate.
     */
    @Throws(InvalidPemException::class)
    suspend fun pemToX509(certInPem: String): X509Certificate

    /**
     * Convert given X509 certificate to PEM format.
     */
    suspend fun x509ToPem(certInX509: X509Certificate): String

    /**
     * Convert given CSR in PEM to DER.
     */
    suspend fun csrPemToDer(csrInPem: String): ByteArray
}

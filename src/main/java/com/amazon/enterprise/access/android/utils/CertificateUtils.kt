/*
 * Checks that a certificate's signature algorithm is stated consistently: the DER encoding is
 * re-parsed with Bouncy Castle, and the algorithm identifier inside the to-be-signed part is
 * compared with the outer signatureAlgorithm field.
 */
package com.amazon.enterprise.access.android.utils

import java.security.cert.X509Certificate

import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.Certificate

class CertificateUtils {
    companion object {
        fun validateAlgorithmIdentifier(certificate: X509Certificate): Boolean {
            val cert = Certificate.getInstance(certificate.encoded)
            return validateAlgorithmIdentifier(
                    cert.tbsCertificate.signature,
                    cert.signatureAlgorithm
            )
        }

        private fun validateAlgorithmIdentifier(
                first: AlgorithmIdentifier,
                second: AlgorithmIdentifier
        ): Boolean {
            var isEquals = first.algorithm == second.algorithm
            // The parameters must match as well as the OID; when both parameter fields are absent,
            // Kotlin's == treats them as equal.
            isEquals = isEquals and (first.parameters == second.parameters)
            return isEquals
        }
    }
}

/*
 * Converts between certificate formats. PEM text becomes an X509Certificate through a BouncyCastle
 * CertificateFactory, and JcaPEMWriter turns an X509Certificate back into PEM. A PEM CSR becomes
 * DER bytes by stripping its armour lines and Base64-decoding what remains.
 */
package com.amazon.enterprise.access.android.data.pdm

import android.util.Base64
import org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import java.io.StringWriter
import java.security.cert.X509Certificate

class CertificateConverterImpl : CertificateConverter {
    override suspend fun csrPemToDer(csrInPem: String): ByteArray {
        // Only the two armour lines are removed, so any other text, including line breaks, is
        // passed to the decoder.
        val csrBase64 = csrInPem
            .replace("-----BEGIN CERTIFICATE REQUEST-----", "")
            .replace("-----END CERTIFICATE REQUEST-----", "")
        return Base64.decode(csrBase64, Base64.NO_WRAP)
    }

    @Throws(InvalidPemException::class)
    override suspend fun pemToX509(certInPem: String): X509Certificate {
        // Any failure in parsing or in the cast, including a certificate that is not X509, becomes
        // InvalidPemException, and the original cause is dropped.
        try {
            val cf = CertificateFactory()
            val certBytes = certInPem.toByteArray()
            val certificate = cf.engineGenerateCertificate(certBytes.inputStream())
            return certificate as X509Certificate
        } catch (e: Exception) {
            throw InvalidPemException("Invalid Pem found")
        }
    }

    override suspend fun x509ToPem(certInX509: X509Certificate): String {
        val stringWriter = StringWriter()
        val pemWriter = JcaPEMWriter(stringWriter)
        pemWriter.writeObject(certInX509)
        // Closing flushes the buffered PEM output into the StringWriter before its text is read.
        pemWriter.close()
        return stringWriter.toString()
    }
}

/*
 * Declares suspend operations for SCEP enrollment: fetching CA certificates, encrypting and
 * signing a CSR, and exchanging the request for a device identity certificate.
 */
package com.amazon.enterprise.access.android.data.pdm

import java.security.cert.X509Certificate

interface ScepClient {
    suspend fun encryptCsr(scepCsr: String, cert: X509Certificate): ByteArray
    suspend fun getCaraCert(scepBaseUrl: String): CaraCertificatesWrapper
    suspend fun signCsr(encryptedCsr: ByteArray, uuid: String): ByteArray
    suspend fun getDeviceIdentityCert(
        requestBody: ByteArray,
        caraCertWrapper: CaraCertificatesWrapper,
        scepBaseUrl: String
    ): X509Certificate
}

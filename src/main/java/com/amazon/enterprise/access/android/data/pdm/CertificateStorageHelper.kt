/*
 * Contract for persisting an X509 certificate under a string key.
 */
package com.amazon.enterprise.access.android.data.pdm

import java.security.cert.X509Certificate

interface CertificateStorageHelper {
    suspend fun storeCertificateToDatabase (certKey: String, cert: X509Certificate)
}

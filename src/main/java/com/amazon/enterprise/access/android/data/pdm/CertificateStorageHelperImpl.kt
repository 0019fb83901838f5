/*
 * Stores an X509 certificate in the app database as PEM text, under a key the caller gives. The
 * certificate is converted through CertificateConverter, and the entry is stamped with the current
 * time formatted as ISO 8601.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import java.security.cert.X509Certificate
import java.util.Date

class CertificateStorageHelperImpl(
    private val certificateConverter: CertificateConverter,
    private val appDatabaseHelper: AppDatabaseHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
): CertificateStorageHelper {

    private suspend fun storeCertificatePemToDatabase(key: String, certPem: String) {
        // This local name shadows the field, so from here on it refers to the obtained content
        // provider, not the helper.
        val appDatabaseHelper = appDatabaseHelper.obtainAppContentProvider()
        // Get current time
        val date = Date()
        // Format the date to ISO 8601
        val iso8601Date = isoDatetimeFormatter.format(date)
        // Both timestamp arguments of the AppEntry receive the same formatted value.
        appDatabaseHelper.insertOrUpdate(
            AppEntry(
                key,
                certPem,
                iso8601Date,
                iso8601Date
            )
        )
    }

    override suspend fun storeCertificateToDatabase(certKey: String, cert: X509Certificate) {
        val certPem = certificateConverter.x509ToPem(cert)
        storeCertificatePemToDatabase(certKey, certPem)
    }
}

/*
 * Checks the stored device certificate expiry and hands renewal to the configurator.
 * verifyCertificateValidity reads the expiry string saved under PDM_CERT_EXPIRY and parses it. It
 * throws InvalidDeviceCertificateException if the key is missing or the date is already past. It
 * throws PdmCertificateExpiringSoonException if the date falls within 10 days of NTP time.
 * renewCertificate passes the configurator a callback that logs each progress message at verbose
 * level.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.launch.steps.PdmCertificateExpiringSoonException
import java.text.SimpleDateFormat
import java.util.Date

class PdmRenewerImpl(
    private val pdmConfigurator: PdmConfigurator,
    private val preferencesHelper: PreferencesHelper
) : PdmRenewer {

    private val tag: String = PdmRenewerImpl::class.java.simpleName

    @Throws(InvalidDeviceCertificateException::class)
    private fun throwIfCertificateHasExpired(certExpiry: Date) {
        // This compares against the local device clock, while the expiring-soon check uses NTP
        // time.
        if (certExpiry.before(Date())) {
            throw InvalidDeviceCertificateException("Device certificate expired")
        }
    }

    @Throws(PdmCertificateExpiringSoonException::class)
    private fun throwIfCertificateWillExpireSoon(certExpiry: Date) {
        // 864000000 ms = 10 days from the current network time
        if (certExpiry.before(Date(NtpClientWrapper.currentNtpTimeMillis() + 864000000L))) {
            Logger.warning(
                tag,
                "PDM Certificate expiring soon within 10 days, requires renewal",
                true
            )
            throw PdmCertificateExpiringSoonException()
        }
    }

    override suspend fun renewCertificate() {
        pdmConfigurator.renewPdm { msg: String -> Logger.verbose(tag, msg) }
    }

    override suspend fun verifyCertificateValidity() {
        // The pattern has no zone, so the string is read in the default time zone; a parse failure
        // throws ParseException to the caller.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            val certExpiryStr =
                preferencesHelper.getStringValue("PDM_CERT_EXPIRY")
            val certExpiry = dateFormat.parse(certExpiryStr)
            Logger.info(tag, "Current certificate expiry at $certExpiry", true)
            // The expired check runs first, so a past date is reported as invalid rather than as
            // expiring soon.
            throwIfCertificateHasExpired(certExpiry!!)
            throwIfCertificateWillExpireSoon(certExpiry)
        } catch (e: KeyNotFoundException) {
            throw InvalidDeviceCertificateException("Unable to find device certificate expiry")
        }
    }
}

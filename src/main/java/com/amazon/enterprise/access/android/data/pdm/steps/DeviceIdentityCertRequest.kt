/*
 * Runs one step of the configuration chain. It asks the SCEP client for a device identity
 * certificate using the csr, CA wrapper and base URL held in the shared model. It then stores the
 * certificate's expiry, the key-material generation time and an install timestamp in preferences,
 * and passes the same model on. Earlier steps must have set those lateinit fields, or reading them
 * throws.
 */
package com.amazon.enterprise.access.android.data.pdm.steps

import com.amazon.enterprise.access.android.data.pdm.ScepClient
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class DeviceIdentityCertRequest(
    private val scepClient: ScepClient,
    private val preferencesHelper: PreferencesHelper
) : PdmConfigurationChainBase {

    private var successor: PdmConfigurationChainBase? = null

    private val tag = DeviceIdentityCertRequest::class.java.simpleName

    override suspend fun process(pdmConfigurationModel: PdmConfigurationModel) {
        Logger.info(tag, "Starting DeviceIdentityCertRequest step of pdm enrollment", true)
        pdmConfigurationModel.progressReporter.invoke("Setting up PDM client")
        val deviceIdentityCert = scepClient.getDeviceIdentityCert(
            pdmConfigurationModel.csr,
            pdmConfigurationModel.caraCertWrapper,
            pdmConfigurationModel.scepBaseEndUrl
        )
        // The pattern has no zone, so the expiry is written in the device's default time zone and
        // carries no offset.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val certExpiry = formatter.format(deviceIdentityCert.notAfter)
        preferencesHelper.storeStringValue("PDM_CERT_EXPIRY", certExpiry)
        Logger.info(
            tag,
            "PDM Cert expiry extracted and saved locally : $certExpiry", true
        )
        preferencesHelper.storeStringValue(
            "kmGenTime", pdmConfigurationModel.keyMaterialGenerationTime
        )
        preferencesHelper.removeKey("NewkmGenTime")
        // The timestamp comes from NTP rather than the device clock. LocalDateTime.toString gives
        // ISO text without a zone.
        val instant = Instant.ofEpochMilli(NtpClientWrapper.currentNtpTimeMillis())
        val dateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
        val pdmInstalledAtTime = dateTime.toString()
        preferencesHelper.storeStringValue(
            "pdm_installation_timestamp",
            pdmInstalledAtTime
        )
        Logger.info(tag, "Ending DeviceIdentityCertRequest step of pdm enrollment", true)
        // If no successor was set, the chain ends here. A failed certificate request throws before
        // any preference is written.
        successor?.process(pdmConfigurationModel)
    }

    override suspend fun setSuccessor(successor: PdmConfigurationChainBase) {
        this.successor = successor
    }

}

/*
 * Builds the JWT claim data that answers a device-information command by pairing the command being
 * answered with a snapshot of device details. setCommandDetails stores the command in a lateinit
 * field that buildJwtClaimData reads, so the calls must come in that order, and each build reuses
 * the last command stored.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.DeviceInformation
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.DeviceInformationClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.claims.pdm.models.ResponseStatus
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper

class DeviceInformationClaimDataBuilder(private val deviceInfo: DeviceInfoHelper) : JwtClaimDataBuilder {
    private val VERSION = "1.0.0"
    /**
     * Unset until setCommandDetails runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commandDetails: CommandRequest

    /**
     * Call setCommandDetails first. The reply echoes the command's uuid and request type, always
     * reports ACKNOWLEDGED, and puts "manufacturer : model" in both model and productName.
     */
    override suspend fun buildJwtClaimData(): JwtClaimData {
        // Device info is read on every build, so the reply shows the device at build time rather
        // than when the command arrived.
        val info = deviceInfo.getDeviceInfo()

        return DeviceInformationClaimData(
            commandUuid = commandDetails.commandUuid,
            requestType = commandDetails.command.requestType,
            status = ResponseStatus.ACKNOWLEDGED.value,
            udid = deviceInfo.getDeviceIdHash(),
            version = VERSION,
            deviceInformation = DeviceInformation(
                deviceName = info.brand,
                osVersion = info.versionRelease,
                sdkVersion = info.sdkVersion,
                model = info.manufacturer + " : " + info.model,
                productName = info.manufacturer + " : " + info.model,
                cellularTechnology = "Not yet collected",
                securityPatchLevel = info.securityPatch,
                processorName = info.processorName
            )
        )
    }

    /**
     * A second call replaces the first command, so the next build answers the newer one.
     */
    override suspend fun setCommandDetails(commandDetails: CommandRequest) {
        this.commandDetails = commandDetails
    }
}

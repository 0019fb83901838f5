/*
 * Builds the claim data for an idle status report, sent when there is no command to answer. The
 * command-response fields hold fixed values and the status is IDLE, with the hashed device id
 * added. Unlike the other builders, it never reads the wider device info.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.IdleClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.claims.pdm.models.ResponseStatus
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper

class IdleClaimDataBuilder(private val deviceInfo: DeviceInfoHelper) : JwtClaimDataBuilder {
    private val VERSION = "1.0.0"
    private val REQUEST_TYPE = "Idle"

    override suspend fun buildJwtClaimData(): JwtClaimData {
        // There is no command uuid, so commandUuid is the fixed "N/A" and requestType the fixed
        // "Idle".
        return IdleClaimData(
            commandUuid = "N/A",
            requestType = REQUEST_TYPE,
            status = ResponseStatus.IDLE.value,
            udid = deviceInfo.getDeviceIdHash(),
            version = VERSION
        )
    }

    /**
     * Throws on every call because an idle report answers no command, so only buildJwtClaimData is
     * usable.
     */
    override suspend fun setCommandDetails(command: CommandRequest) {
        throw NotImplementedError("Setting command uuid is not relevant for Idle claim")
    }
}

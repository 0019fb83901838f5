package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.AuthenticateClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper

class AuthenticateClaimDataBuilder(private val deviceInfo: DeviceInfoHelper) : JwtClaimDataBuilder {
    private val VERSION = "1.0.0"
    private val MESSAGE_TYPE = "Authenticate"
    private val TOPIC = "com.google.mgmt.external.aea"

    /**
     * Builds an Authenticate message from the current device info. osVersion and currentOsVersion
     * both carry the same release string.
     */
    override suspend fun buildJwtClaimData(): JwtClaimData {
        val info = deviceInfo.getDeviceInfo()
        // systemOem joins manufacturer and model with " : ", so manufacturer "M" and model "P"
        // give "M : P".
        return AuthenticateClaimData(
            messageType = MESSAGE_TYPE,
            topic = TOPIC,
            deviceId = deviceInfo.getDeviceIdHash(),
            authenticateClaimDataVersion = VERSION,
            osVersion = info.versionRelease,
            currentOsVersion = info.versionRelease,
            currentOsSecurityPatchLevel = info.securityPatch,
            systemOem = info.manufacturer + " : " + info.model,
            aaid = ""
        )
    }

    /**
     * This builder takes no command, so calling this always throws NotImplementedError.
     */
    override suspend fun setCommandDetails(command: CommandRequest) {
        throw NotImplementedError("Setting command uuid is not relevant for Authenticate claim")
    }
}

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
     * Builds an Authenticate message from the current device info. buildVersion and osVersion
     * both carry the same release string.
     */
    override suspend fun buildJwtClaimData(): JwtClaimData {
        val info = deviceInfo.getDeviceInfo()
        // productName joins manufacturer and model with " : ", so manufacturer "M" and model "P"
        // give "M : P".
        return AuthenticateClaimData(
            messageType = MESSAGE_TYPE,
            topic = TOPIC,
            udid = deviceInfo.getDeviceIdHash(),
            version = VERSION,
            buildVersion = info.versionRelease,
            osVersion = info.versionRelease,
            securityPatchLevel = info.securityPatch,
            productName = info.manufacturer + " : " + info.model,
            serialNumber = ""
        )
    }

    /**
     * This builder takes no command, so calling this always throws NotImplementedError.
     */
    override suspend fun setCommandDetails(command: CommandRequest) {
        throw NotImplementedError("Setting command uuid is not relevant for Authenticate claim")
    }
}

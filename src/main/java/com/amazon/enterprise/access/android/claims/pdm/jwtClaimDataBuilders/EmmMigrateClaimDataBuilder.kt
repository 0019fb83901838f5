/*
 * Builds the EmmMigrate claim data for a JWT from fixed message type, topic and version constants
 * plus the hashed device id. The builder takes no command input: setCommandDetails always throws
 * NotImplementedError, so buildJwtClaimData is the only usable call.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.EmmMigrateClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper

class EmmMigrateClaimDataBuilder(private val deviceInfo: DeviceInfoHelper) : JwtClaimDataBuilder {
    private val VERSION = "1.0.0"
    private val MESSAGE_TYPE = "EmmMigrate"
    private val TOPIC = "com.google.mgmt.external.aea"

    /**
     * An EmmMigrate claim carries only the message type, topic, hashed device id and version.
     */
    override suspend fun buildJwtClaimData(): JwtClaimData {
        deviceInfo.getDeviceInfo()
        return EmmMigrateClaimData(
            messageType = MESSAGE_TYPE,
            topic = TOPIC,
            udid = deviceInfo.getDeviceIdHash(),
            version = VERSION
        )
    }

    /**
     * Code that sets command details on every builder alike must skip this one or catch the error.
     */
    override suspend fun setCommandDetails(command: CommandRequest) {
        throw NotImplementedError("Setting command uuid is not relevant for Authenticate claim")
    }
}

/*
 * Builds the CheckOut claim data for a JWT from fixed message type, topic and version constants
 * plus the hashed device id. It answers no command, so setCommandDetails always throws
 * NotImplementedError and callers must not call it on this builder.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.CheckoutClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper

class CheckoutClaimDataBuilder(private val deviceInfo: DeviceInfoHelper) : JwtClaimDataBuilder {
    private val VERSION = "1.0.0"
    private val MESSAGE_TYPE = "CheckOut"
    private val TOPIC = "com.google.mgmt.external.aea"

    override suspend fun buildJwtClaimData(): JwtClaimData {
        deviceInfo.getDeviceInfo()
        // Only these four fields are set, and udid is fetched again on each build.
        return CheckoutClaimData(
            messageType = MESSAGE_TYPE,
            topic = TOPIC,
            udid = deviceInfo.getDeviceIdHash(),
            version = VERSION
        )
    }

    override suspend fun setCommandDetails(command: CommandRequest) {
        throw NotImplementedError("Setting command uuid is not relevant for Authenticate claim")
    }
}

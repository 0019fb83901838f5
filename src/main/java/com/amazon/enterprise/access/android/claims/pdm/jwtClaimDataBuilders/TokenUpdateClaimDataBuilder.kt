/*
 * Builds the push-token update message from a fixed message type, topic and version plus the
 * device ID hash and the current push token, with no command involved.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.TokenUpdateClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper

class TokenUpdateClaimDataBuilder(
    private val deviceInfo: DeviceInfoHelper
) : JwtClaimDataBuilder {
    private val MESSAGE_TYPE = "TokenUpdate"
    private val VERSION = "1.0.0"
    private val TOPIC = "com.google.mgmt.external.aea"

    /**
     * This always throws, so callers must call buildJwtClaimData directly on this builder rather
     * than going through the set-then-build sequence.
     */
    override suspend fun setCommandDetails(command: CommandRequest) {
        // not relevant for TokenUpdate message
        throw NotImplementedError("Setting command uuid is not relevant for TokenUpdate claim")
    }

    /**
     * Reads no stored state, so it can be called any number of times, and each call queries the
     * device helper again for the ID hash and push token.
     */
    override suspend fun buildJwtClaimData(): JwtClaimData {
        val type = MESSAGE_TYPE
        val topic = TOPIC
        val version = VERSION
        val deviceId = deviceInfo.getDeviceIdHash()
        val pushToken = deviceInfo.getDevicePushToken()

        return TokenUpdateClaimData(
            messageType = type,
            topic = topic,
            token = pushToken,
            udid = deviceId,
            version = version
        )
    }
}

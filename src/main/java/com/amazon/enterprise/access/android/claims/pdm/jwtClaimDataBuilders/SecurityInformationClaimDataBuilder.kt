/*
 * Builds the claim payload that answers a security-information command. It combines the command's
 * UUID and request type, an acknowledged status, the device ID hash and a fixed version. To these
 * it adds a security record holding passcode presence, passcode compliance and an attestation
 * result. Both setCommandDetails and setChallengeToken must be called before buildJwtClaimData,
 * because each value sits in a lateinit field that the build reads.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.SecurityInformation
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.SecurityInformationClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.claims.pdm.models.ResponseStatus
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper

class SecurityInformationClaimDataBuilder(
    private val deviceInfo: DeviceInfoHelper,
    private val securityInfo: SecurityInfoHelper,
    private val preferencesHelper: PreferencesHelper,
) : JwtClaimDataBuilder {

    private lateinit var commandDetails: CommandRequest
    /**
     * This is set only through setChallengeToken, which is not part of JwtClaimDataBuilder, so
     * callers must hold this concrete type to supply it.
     */
    private lateinit var challengeToken: String
    private val VERSION = "1.0.0"

    override suspend fun setCommandDetails(command: CommandRequest) {
        commandDetails = command
    }

    fun setChallengeToken(token: String) {
        challengeToken = token
    }

    override suspend fun buildJwtClaimData(): JwtClaimData {
        val type = commandDetails.command.requestType
        val state = ResponseStatus.ACKNOWLEDGED
        val deviceId = deviceInfo.getDeviceIdHash()
        // The stored client identifier is passed as the uuid argument of the attestation request,
        // together with the challenge token.
        val clientId = preferencesHelper.getStringValue("identifier")
        val attestationToken = securityInfo.performAttestation(
            uuid = clientId,
            challengeToken = challengeToken
        )
        // Passcode presence and compliance are copied unchanged into the security record.
        val passcodeStatus = securityInfo.checkPasscodeStatus()
        val securityInformation = SecurityInformation(
            passcodePresent = passcodeStatus.isPasscodePresent,
            passcodeCompliant = passcodeStatus.isPasscodeCompliant,
            attestationResult = attestationToken,
        )
        val commandUuid = commandDetails.commandUuid
        val responseState = state.value
        val version = VERSION

        return SecurityInformationClaimData(
            commandUuid = commandUuid,
            requestType = type,
            status = responseState,
            udid = deviceId,
            version = version,
            securityInformation = securityInformation,
        )
    }
}

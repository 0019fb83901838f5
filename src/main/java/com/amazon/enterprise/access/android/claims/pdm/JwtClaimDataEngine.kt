/*
 * Picks the claim-data builder that matches a JwtClaimType and asks it to build the claim data.
 * Each builder is injected once and reused, so every call for a given type gets the same object.
 * For installed-application, device-information and security claims, the optional command is
 * passed to the builder before it builds. Security claims also receive any challenge_token value
 * from additionalInfo. JwtClaimEngine calls getJwtClaimData and wraps the result into a full
 * claim.
 */
package com.amazon.enterprise.access.android.claims.pdm

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.AuthenticateClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.CheckoutClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.DeviceInformationClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.EmmMigrateClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.IdleClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.InstalledApplicationListClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.JwtClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.SecurityInformationClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.TokenUpdateClaimDataBuilder
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest

class JwtClaimDataEngine (
    private val authenticateClaimDataBuilder: AuthenticateClaimDataBuilder,
    private val tokenUpdateClaimDataBuilder: TokenUpdateClaimDataBuilder,
    private val idleClaimDataBuilder: IdleClaimDataBuilder,
    private val installedApplicationListClaimDataBuilder: InstalledApplicationListClaimDataBuilder,
    private val deviceInformationClaimDataBuilder: DeviceInformationClaimDataBuilder,
    private val securityInformationClaimDataBuilder: SecurityInformationClaimDataBuilder,
    private val checkoutClaimDataBuilder: CheckoutClaimDataBuilder,
    private val emmMigrateClaimDataBuilder: EmmMigrateClaimDataBuilder,
) {

    /**
     * Maps each enum constant to its builder. The when has no else branch, so every new
     * JwtClaimType constant needs a branch here.
     */
    private suspend fun getJwtClaimDataBuilder(
        jwtClaimType: JwtClaimType,
        command: CommandRequest? = null,
        additionalInfo: List<Pair<String, String>>,
    ): JwtClaimDataBuilder {
        return when (jwtClaimType) {
            JwtClaimType.AUTHENTICATE -> authenticateClaimDataBuilder
            JwtClaimType.TOKEN_UPDATE -> tokenUpdateClaimDataBuilder
            JwtClaimType.IDLE -> idleClaimDataBuilder
            JwtClaimType.INSTALLED_APPLICATION_LIST -> {
                // A null command skips setCommandDetails, and the builder is returned either way.
                command?.let { installedApplicationListClaimDataBuilder.setCommandDetails(it) }
                installedApplicationListClaimDataBuilder
            }

            JwtClaimType.DEVICE_INFORMATION -> {
                command?.let { deviceInformationClaimDataBuilder.setCommandDetails(it) }
                deviceInformationClaimDataBuilder
            }

            JwtClaimType.SECURITY_INFO -> {
                command?.let { securityInformationClaimDataBuilder.setCommandDetails(it) }

                // Only the SECURITY_INFO branch reads additionalInfo, and every key other than
                // challenge_token is ignored. Matching pairs are passed on in list order, so
                // duplicates reach the builder one after another, with the last value set last.
                // For example, [(challenge_token, a), (x, y)] calls setChallengeToken(a) once.
                for (pair in additionalInfo) {
                    if (pair.first == "challenge_token") {
                        securityInformationClaimDataBuilder.setChallengeToken(pair.second)
                    }
                }

                securityInformationClaimDataBuilder
            }

            JwtClaimType.CHECKOUT -> checkoutClaimDataBuilder
            JwtClaimType.EMM_MIGRATE -> emmMigrateClaimDataBuilder
        }
    }

    suspend fun getJwtClaimData(
        jwtClaimType: JwtClaimType,
        command: CommandRequest? = null,
        additionalInfo: List<Pair<String, String>>,
    ): JwtClaimData? {
        // Builder setup happens inside getJwtClaimDataBuilder, so it runs before
        // buildJwtClaimData. The result may be null.
        val jwtClaimDataBuilder = getJwtClaimDataBuilder(jwtClaimType, command, additionalInfo)
        return jwtClaimDataBuilder.buildJwtClaimData()
    }
}

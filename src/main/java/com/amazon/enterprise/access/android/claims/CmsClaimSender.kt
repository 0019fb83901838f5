package com.amazon.enterprise.access.android.claims

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils

/**
 * CMS implementation of the ClaimSender.
 * Responsible for collecting claims, serializing them to JSON,
 * signing them and sending them through the claim submission client.
 */
class CmsClaimSender(
    var preferencesHelper: PreferencesHelper,
    var claimEngine: ClaimEngine,
    var jwtSigner: JsonWebToken,
    var claimSubmissionClient: ClaimSubmissionClient,
) : ClaimSender {
    private val tag: String = CmsClaimSender::class.java.simpleName

    /**
     * Given the type of claim, this method generates the claim, serializes it to JSON
     * and signs it using JWT.
     *
     * @return The signed claim
     */
    override suspend fun generateSignedClaim(claimType: ClaimType): String {
        Logger.verbose(tag, "Sending claim with type: $claimType")

        val claim = claimEngine.generateClaim(claimType)

        val jsonClaim = Utils.toJson(claim)

        Logger.verbose(tag, "Prepared Claim: $jsonClaim")

        // The signing key name is rebuilt from the stored identifier on every call, so a changed
        // identifier applies to the next claim.
        val uuid = preferencesHelper.getStringValue("identifier")
        val paramName = Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper)

        Logger.verbose(tag, "Retrieved UUID: $uuid")

        val signedSJwtClaim = jwtSigner.generateJWT(paramName, jsonClaim)

        Logger.verbose(tag, "Signed Claim generated")

        return signedSJwtClaim
    }

    /**
     * Given the list of claim type, this method fetches the proper JSON schema and signs it using JWT
     * to generate the jwt token.
     *
     * @param claimTypeList List of claim types(capinfo, root detection) to be included in jwt.
     * @return The jwt token.
     */
    override suspend fun generateSignedJwt(claimTypeList: List<ClaimType>): String {
        // All listed types go into one posture cookie claim and one token, unlike
        // sendPeriodicClaims, which signs each type separately.
        val postureCookieClaim = claimEngine.generatePostureCookieClaim(claimTypeList)

        val jwtClaim = Utils.toJson(postureCookieClaim)

        Logger.verbose(tag, "Prepared Jwt Claim: $jwtClaim")

        val uuid = preferencesHelper.getStringValue("identifier")
        val paramName = Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper)

        val signedSJwtClaim = jwtSigner.generateJWT(paramName, jwtClaim)

        Logger.verbose(tag, "Signed Claim generated")

        return signedSJwtClaim
    }

    /**
     * Exceptions from the client reach the caller unchanged.
     */
    override suspend fun sendClaim(signedClaim: String) {
        claimSubmissionClient.submitClaim(signedClaim)
    }

    override suspend fun sendPeriodicClaims(claimTypeList: List<ClaimType>) {
        Logger.verbose(tag, "Sending claims to CMS")

        // An exception for one type is logged, not rethrown, and the remaining types are still
        // generated and sent.
        claimTypeList.forEach { claimType ->
            try {
                // The two specific catches must stay ahead of the Exception catch, or the general
                // handler would take their exceptions instead.
                val signedSJwtClaim = generateSignedClaim(claimType)
                sendClaim(signedSJwtClaim)
                Logger.verbose(tag, "Successfully sent Claim to CMS : $claimType")
            } catch (e: ClaimSubmissionFailureException) {
                Logger.error(tag, "Error occurred while submitting claim ${e.message}")
            } catch (e: ClaimException) {
                Logger.error(tag, "Error occurred while generating claim ${e.message}")
            } catch (e: Exception) {
                Logger.error(
                    tag,
                    "Unexpected exception occurred while submitting claim ${e.message}",
                )
            }
        }
    }
}

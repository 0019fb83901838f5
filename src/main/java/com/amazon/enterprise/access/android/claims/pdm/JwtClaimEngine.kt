/*
 * Turns a claim type and a request id into a complete JwtClaim. The claim data comes from
 * JwtClaimDataEngine, and the expiry, issued-at, not-before and JWT id values come from a new
 * JwtValueWrapper created for each claim.
 */
package com.amazon.enterprise.access.android.claims.pdm

import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaim
import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaimBase
import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaimMessageInfo
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper

class JwtClaimEngine (
    private val jwtClaimDataEngine: JwtClaimDataEngine
) {
    private val tag = JwtClaimEngine::class.java.simpleName

    suspend fun generateJwtClaim(
        jwtClaimType: JwtClaimType,
        uuid: String,
        command: CommandRequest? = null,
        additionalInfo: List<Pair<String, String>>,
    ): JwtClaim {
        val jwtClaimData = jwtClaimDataEngine.getJwtClaimData(jwtClaimType, command, additionalInfo)
        val jwtValues = JwtValueWrapper()

        // The !! throws NullPointerException when the builder returns no data, so a null result
        // never reaches JwtClaimBase. The data's version becomes the message info.
        val jwtClaimMessageInfo =
            JwtClaimMessageInfo(jwtClaimData!!.version)
        return JwtClaimBase(
            jwtClaimMessageInfo,
            uuid,
            jwtValues.expiry,
            jwtValues.issuedAt,
            jwtValues.notBefore,
            jwtValues.jwtID,
            jwtClaimData
        )
    }
}

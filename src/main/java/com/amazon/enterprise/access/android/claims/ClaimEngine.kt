/*
 * Builds Claim objects and bundles them into a PostureCookieClaim. generateClaim gets a model from
 * ClaimModelEngine, which supplies the cap class, version, name and data claims. It then adds the
 * stored identifier, a timestamp from NtpClientWrapper formatted by IsoDatetimeFormatter, a fresh
 * UUID nonce and a trust value of 1. generatePostureCookieClaim runs generateClaim once per
 * requested type and wraps the results with JWT timing fields.
 */
package com.amazon.enterprise.access.android.claims

import com.amazon.enterprise.access.android.claims.models.CapInfo
import com.amazon.enterprise.access.android.claims.models.Claim
import com.amazon.enterprise.access.android.claims.models.ClaimsInfo
import com.amazon.enterprise.access.android.claims.models.ClientChainInfo
import com.amazon.enterprise.access.android.claims.models.PostureCookieClaim
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper

import java.util.Date
import java.util.UUID

/// Claim Engine to generate claim.
class ClaimEngine(
    private val claimModelEngine: ClaimModelEngine,
    private val preference: PreferencesHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter
) {
    private val tag = "ClaimEngine"

    private fun generateGuid(): String {
        // Every call draws a new random UUID, so each claim gets its own nonce.
        val guid = UUID.randomUUID().toString()
        Logger.verbose(tag, guid)
        return guid
    }

    private fun getCurrentDateTimeISO(): String {
        val date = Date(NtpClientWrapper.currentNtpTimeMillis())
        return isoDatetimeFormatter.format(date)
    }

    private fun getTrustedValue(): Int {
        return 1
    }

    private suspend fun getIdentifier(): String {
        // The value stored under "identifier" fills both the CapInfo and the client chain entry.
        val id = preference.getStringValue("identifier")
        return id
    }

    // Generate Claim for ClaimType.
    suspend fun generateClaim(claimType: ClaimType): Claim {
        Logger.info(tag, "Generating Claim for Type: $claimType")

        val claimModel = claimModelEngine.getClaimModel(claimType)

        Logger.verbose(tag, "Preparing basic information for claim")
        val identifier = getIdentifier()
        val capInfo = CapInfo(claimModel.capClass, claimModel.claimVersion, identifier)
        val claimName = claimModel.claimName
        val dateTime = getCurrentDateTimeISO()

        Logger.verbose(tag, "Preparing claimInfo information for claim")
        val claimInfo = ClaimsInfo(claimModel.dataClaims)
        // The client chain always holds exactly one entry: this identifier.
        val clientChain = listOf<ClientChainInfo>(ClientChainInfo(identifier))
        val nonce = generateGuid()
        val trustValue = getTrustedValue()

        return Claim(capInfo, claimName, dateTime, claimInfo, clientChain, nonce, trustValue)
    }

    suspend fun generatePostureCookieClaim(claimsTypeList: List<ClaimType>): PostureCookieClaim {
        val claims = mutableListOf<Claim>()

        // Claims are generated one at a time in list order; duplicate types give separate claims
        // with different nonces, and an exception from any type aborts the whole cookie.
        claimsTypeList.forEach { itm ->
            claims.add(generateClaim(itm))
        }

        // A new wrapper per call supplies the expiry, issued-at, not-before and JWT id fields.
        val jwtValueWrapper = JwtValueWrapper()

        // inject all these values into PostureCookieClaim
        return PostureCookieClaim(
            jwtValueWrapper.expiry,
            jwtValueWrapper.issuedAt,
            jwtValueWrapper.notBefore,
            jwtValueWrapper.jwtID,
            true,
            getIdentifier(),
            claims
        )
    }


}

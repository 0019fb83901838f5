/*
 * Maps each claim type to its claim model class and passes it the data claims that
 * DataClaimsEngine collects for that type. ClaimEngine relies on the returned model for the cap
 * class, version, name and data of every claim it builds.
 */
package com.amazon.enterprise.access.android.claims

import com.amazon.enterprise.access.android.claims.models.claimModels.BiometricChangedClaimModel
import com.amazon.enterprise.access.android.claims.models.claimModels.BiometricSuccessClaimModel
import com.amazon.enterprise.access.android.claims.models.claimModels.CapClaimModel
import com.amazon.enterprise.access.android.claims.models.claimModels.CertificateRenewalClaimModel
import com.amazon.enterprise.access.android.claims.models.claimModels.ClaimModelBase
import com.amazon.enterprise.access.android.claims.models.claimModels.ElementalInfoClaimModel
import com.amazon.enterprise.access.android.claims.models.claimModels.PostureCookieClaimModel
import com.amazon.enterprise.access.android.claims.models.claimModels.RootDetectionClaimModel
import com.amazon.enterprise.access.android.shared.utils.Logger

/// Factory method to create the desired claim.
class ClaimModelEngine(private val dataClaimsEngine: DataClaimsEngine) {
    private val tag = "ClaimModelEngine"

    suspend fun getClaimModel(claimType: ClaimType): ClaimModelBase {
        // Data is collected before the type is matched, so an unmapped type still goes through
        // DataClaimsEngine and only then throws.
        val data = dataClaimsEngine.getDataClaims(claimType)
        Logger.info(tag, "Generating ClaimModel for Type: $claimType")

        // Each of the seven listed types maps to its own model class; any other type throws
        // InvalidClaimTypeException, which ends generateClaim and so also
        // generatePostureCookieClaim.
        return when (claimType) {
            ClaimType.BiometricSuccess -> BiometricSuccessClaimModel(data)
            ClaimType.ElementalInfo -> ElementalInfoClaimModel(data)
            ClaimType.RootDetection -> RootDetectionClaimModel(data)
            ClaimType.CapInfo -> CapClaimModel(data)
            ClaimType.PostureCookie -> PostureCookieClaimModel(data)
            ClaimType.BiometricChangeDetection -> BiometricChangedClaimModel(data)
            ClaimType.CertificateRenewal -> CertificateRenewalClaimModel(data)

            // By default throw InvalidClaimTypeException
            else -> throw InvalidClaimTypeException()
        }
    }
}

/*
 * Wraps a supplied payload as a claim named from the inherited default prefix, so claimName reads
 * com.amazon.aea.mobile.android.biometricsuccess and claimVersion stays 1.0.0.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class BiometricSuccessClaimModel(private val dataClaimsModel: DataClaimsModelBase) :
    ClaimModelBase() {

    override val dataClaims: DataClaimsModelBase
        get() = dataClaimsModel
    override val claimName: String
        get() = "$capClass.biometricsuccess"
}

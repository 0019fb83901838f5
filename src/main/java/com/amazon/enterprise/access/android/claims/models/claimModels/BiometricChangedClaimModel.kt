/*
 * Pairs a supplied payload with a claim name built from the inherited default prefix, which gives
 * com.amazon.aea.mobile.android.biometricchangedetection at version 1.0.0.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class BiometricChangedClaimModel(private val dataClaimsModel: DataClaimsModelBase) :
    ClaimModelBase() {

    override val dataClaims: DataClaimsModelBase
        get() = dataClaimsModel
    override val claimName: String
        get() = "$capClass.biometricchangedetection"
}

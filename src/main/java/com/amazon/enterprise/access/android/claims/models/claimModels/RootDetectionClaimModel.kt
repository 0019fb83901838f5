/*
 * Wraps the supplied payload as a claim named com.amazon.aea.mobile.android.rootdetection, taking
 * both its prefix and its version 1.0.0 from the base defaults.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class RootDetectionClaimModel(private val dataClaimsModel: DataClaimsModelBase) :
    ClaimModelBase() {

    override val dataClaims: DataClaimsModelBase
        get() = dataClaimsModel
    override val claimName: String
        get() = "$capClass.rootdetection"
}

/*
 * Wraps the supplied payload as a claim that takes the default prefix, so its name reads
 * com.amazon.aea.mobile.android.elementalinfo.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class ElementalInfoClaimModel(private val dataClaimsModel: DataClaimsModelBase) :
    ClaimModelBase() {

    override val dataClaims: DataClaimsModelBase
        get() = dataClaimsModel
    override val claimName: String
        get() = "$capClass.elementalinfo"
    /**
     * Replaces the base default of 1.0.0, so this claim reports version 1.0.1.
     */
    override val claimVersion: String
        get() = "1.0.1"
}

/*
 * Describes a claim that carries the supplied payload at version 1.0 and uses its own prefix
 * instead of the base default.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class CapClaimModel(dataClaimsModel: DataClaimsModelBase) : ClaimModelBase() {

    override  val capClass: String
        get() = "com.amazon.aea.cap"
    /**
     * The template reads the overriding capClass getter, so this yields com.amazon.aea.cap.info
     * rather than a mobile.android name.
     */
    override val claimName: String
        get() = "$capClass.info"
    override val dataClaims: DataClaimsModelBase = dataClaimsModel
    override val claimVersion: String
        get() = "1.0"
}

/*
 * Defines a claim that carries the supplied payload at version 1.0.0 under the com.amazon.aea.cap
 * prefix instead of the base default.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class CertificateRenewalClaimModel(dataClaimsModel: DataClaimsModelBase) :
    ClaimModelBase() {

    override  val capClass: String
        get() = "com.amazon.aea.cap"
    /**
     * The template reads the overriding capClass getter, so this resolves to
     * com.amazon.aea.cap.renew.
     */
    override val claimName: String
        get() = "$capClass.renew"
    override val dataClaims: DataClaimsModelBase = dataClaimsModel
    override val claimVersion: String
        get() = "1.0.0"
}

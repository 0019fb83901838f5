/*
 * Wraps the supplied payload as a claim that uses the default prefix and version 1.0.0, so its
 * name comes out as com.amazon.aea.mobile.android.compliance.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

internal class PostureCookieClaimModel(private val dataClaimsModel: DataClaimsModelBase) :
    ClaimModelBase() {

    override val dataClaims: DataClaimsModelBase
        get() = dataClaimsModel
    override val claimName: String
        get() = "$capClass.compliance"
}

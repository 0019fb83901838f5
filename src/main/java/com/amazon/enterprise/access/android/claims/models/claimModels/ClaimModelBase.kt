/*
 * Sets the shape each claim shares: a payload, a name, a class prefix and a version. Subclasses
 * must supply the payload and name, and the prefix and version fall back to these defaults unless
 * overridden.
 */
package com.amazon.enterprise.access.android.claims.models.claimModels

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

abstract class ClaimModelBase{
    abstract val dataClaims: DataClaimsModelBase
    abstract val claimName: String
    open val capClass: String = "com.amazon.aea.mobile.android"
    open val claimVersion: String
        get() = "1.0.0"
}

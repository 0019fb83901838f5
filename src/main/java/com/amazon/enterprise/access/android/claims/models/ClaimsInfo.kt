/*
 * Wraps the data payload of one claim.
 */
package com.amazon.enterprise.access.android.claims.models

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

data class ClaimsInfo(
    val dataClaims: DataClaimsModelBase,
)

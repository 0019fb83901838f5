/*
 * Holds one typed string value as a claim payload, and Gson writes claimType under the key
 * claim_type.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

import com.google.gson.annotations.SerializedName

data class AppClaimsModel(
    @SerializedName("claim_type")
    val claimType: String,
    val value: String
): DataClaimsModelBase

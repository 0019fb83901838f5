/*
 * Payload of four required strings describing the device platform and hardware, compared by value
 * as a data class.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

internal data class CapClaimDataClaimsModel(
    val platformVersion: String,
    val model: String,
    val make: String,
    val platform: String
) : DataClaimsModelBase

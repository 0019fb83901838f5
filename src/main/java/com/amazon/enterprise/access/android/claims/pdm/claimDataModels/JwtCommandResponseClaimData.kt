/*
 * Base for command-response claims, adding the CommandUUID, RequestType and Status keys;
 * commandUuid is nullable here, though every subclass shown passes a non-null String.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

abstract class JwtCommandResponseClaimData(
    @SerializedName("CommandUUID")
    val commandUuid: String?,
    @SerializedName("RequestType")
    val requestType: String,
    @SerializedName("Status")
    val status: String,
    @SerializedName("UDID")
    override val udid: String,
    override val version: String
) : JwtClaimData

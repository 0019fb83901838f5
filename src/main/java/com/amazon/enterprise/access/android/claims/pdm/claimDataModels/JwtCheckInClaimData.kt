/*
 * Base for check-in claims, adding the MessageType, Topic and UDID keys; version has no
 * @SerializedName, so Gson's field naming policy sets its key.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

abstract class JwtCheckInClaimData(
    @SerializedName("MessageType")
    val messageType: String,
    @SerializedName("Topic")
    val topic: String,
    @SerializedName("UDID")
    override val udid: String,
    override val version: String

) : JwtClaimData

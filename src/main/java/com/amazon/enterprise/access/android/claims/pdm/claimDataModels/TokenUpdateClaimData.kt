/*
 * Check-in claim adding a Token string, written under the Token key, to the four inherited
 * check-in fields.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

class TokenUpdateClaimData(
    messageType: String, topic: String, udid: String, version: String,
    @SerializedName("Token")
    val token: String
) : JwtCheckInClaimData(messageType, topic, udid, version)

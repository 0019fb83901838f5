/*
 * Gson maps the capitalized JSON keys IdentityId, Token and Region onto these three fields.
 */
package com.amazon.enterprise.access.android.data.appservice.models

import com.google.gson.annotations.SerializedName

data class CognitoIdentityResponse(
    @SerializedName("IdentityId") val identity_id: String,
    @SerializedName("Token") val token: String,
    @SerializedName("Region") val region: String,
)

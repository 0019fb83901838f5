/*
 * Maps the JSON keys identifier, username and token to deviceUuid, alias and accessToken, the same
 * mapping RegisterRequest uses.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class NegotiateResponse(
    @SerializedName("identifier")
    val deviceUuid: String,
    @SerializedName("username")
    val alias: String,
    @SerializedName("token")
    val accessToken: String
)

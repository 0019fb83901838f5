/*
 * Maps data_key_version, data_key and region; the region default applies when a Kotlin caller
 * omits that argument.
 */
package com.amazon.enterprise.access.android.data.appservice.models

import com.google.gson.annotations.SerializedName

internal data class DataKeyPostResponse(
    @SerializedName("data_key_version") val dataKeyVersion: Int,
    @SerializedName("data_key") val dataKey: String,
    @SerializedName("region") val region: String = "us-west-2",
)

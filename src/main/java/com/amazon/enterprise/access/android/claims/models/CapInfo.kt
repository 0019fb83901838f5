/*
 * Capability descriptor of one claim, read from JSON by Gson.
 */
package com.amazon.enterprise.access.android.claims.models

import com.google.gson.annotations.SerializedName

data class CapInfo(
    @SerializedName("class")
    val capClass: String,
    val version: String,
    val identifier: String,
)

/*
 * Gson maps the snake_case JSON keys here, and the enroll URL may be null.
 */
package com.amazon.enterprise.access.android.data.pdm.models

import com.google.gson.annotations.SerializedName

data class PdmInstallToken (
    @SerializedName("install_token")
    val installToken: String,
    @SerializedName("enroll_url")
    val enrollUrl: String?
)

/*
 * Top-level authentication reply; Gson reads the JSON "data" key into responseData.
 */
package com.amazon.enterprise.access.android.browser.auth.models

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("data")
    val responseData: ResponseData
)

/*
 * Holds a registration request: the device identity and token plus a CSR. The Kotlin names differ
 * from the JSON keys, so editing a SerializedName value changes what is sent.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("identifier")
    val deviceUuid: String,
    @SerializedName("username")
    val alias: String,
    val csr: String,
    @SerializedName("token")
    val accessToken: String
)

/*
 * Holds a negotiation request: the device make and model, plus an auth code that Gson writes under
 * the key code.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class NegotiateRequest(
    val make: String,
    val model: String,
    @SerializedName("code")
    val authCode: String
)

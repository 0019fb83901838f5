/*
 * Body under an auth response's "data" key; both fields are nullable, so a missing "payload" or
 * "error" key leaves that field null.
 */
package com.amazon.enterprise.access.android.browser.auth.models

import com.google.gson.annotations.SerializedName

data class ResponseData(
    @SerializedName("payload")
    val responsePayload: PayloadResponse?,
    @SerializedName("error")
    val error: ErrorResponse?
)

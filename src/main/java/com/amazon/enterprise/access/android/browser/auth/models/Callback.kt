/*
 * Names a callback's object and function; Gson maps these to the JSON keys "object" and
 * "function".
 */
package com.amazon.enterprise.access.android.browser.auth.models

import com.google.gson.annotations.SerializedName

data class Callback(
    @SerializedName("object")
    val objectValue: String,
    @SerializedName("function")
    val functionName: String
)

/*
 * Gson binds the nested command's RequestType string and its Queries string list.
 */
package com.amazon.enterprise.access.android.claims.pdm.models

import com.google.gson.annotations.SerializedName

data class CommandRequestCommand(
    @SerializedName("RequestType")
    val requestType: String,
    @SerializedName("Queries")
    val queries: List<String>
)

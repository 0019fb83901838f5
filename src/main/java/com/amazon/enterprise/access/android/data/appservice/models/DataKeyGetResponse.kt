/*
 * Gson fills dataKey from the JSON field named data_key.
 */
package com.amazon.enterprise.access.android.data.appservice.models

import com.google.gson.annotations.SerializedName

data class DataKeyGetResponse(
    @SerializedName("data_key") val dataKey: String,
)

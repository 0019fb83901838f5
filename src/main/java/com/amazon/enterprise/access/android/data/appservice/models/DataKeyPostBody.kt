/*
 * Serialized with JSON keys existing_data_key and cap_class; the legacy key may be null.
 */
package com.amazon.enterprise.access.android.data.appservice.models

import com.google.gson.annotations.SerializedName

internal data class DataKeyPostBody(
    @SerializedName("existing_data_key") val legacyEncryptedDataKey: String?,
    @SerializedName("cap_class") val capClass: String,
)

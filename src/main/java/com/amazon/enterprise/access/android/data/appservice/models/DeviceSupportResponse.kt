/*
 * Holds one device's make, model and support value, each read from a same-named JSON field.
 */
package com.amazon.enterprise.access.android.data.appservice.models

import com.google.gson.annotations.SerializedName

data class DeviceSupportResponse(
    @SerializedName("make") val make: String,
    @SerializedName("model") val model: String,
    @SerializedName("support") val support: String,
)

package com.amazon.enterprise.access.android.featureflags

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The app service's feature-flags answer; [data] is read as [FeatureFlagsData].
 */
data class FeatureFlagsBody(
    @SerializedName("data") val data: JsonObject,
)

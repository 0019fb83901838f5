package com.amazon.enterprise.access.android.featureflags

import com.google.gson.annotations.SerializedName

/**
 * The data part of [FeatureFlagsBody].
 */
data class FeatureFlagsData(
    @SerializedName("FeatureFlags") val featureFlags: FeatureFlags,
)

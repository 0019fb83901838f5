package com.amazon.enterprise.access.android.data.pdm.models

import com.google.gson.annotations.SerializedName

/**
 * A Gson-serialized push token registration for a device UUID; os defaults to Android unless the
 * caller passes another value.
 */
data class DevicePushTokenRegistration(
    @SerializedName("device_uuid")
    val deviceUuid: String,
    @SerializedName("device_token")
    val pushToken: String,
    @SerializedName("os")
    val deviceOs: String = "Android"
)

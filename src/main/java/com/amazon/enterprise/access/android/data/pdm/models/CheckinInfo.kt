package com.amazon.enterprise.access.android.data.pdm.models

/**
 * Holds the device UUID, UDID and registration type used for check-in.
 */
data class CheckinInfo(
    val deviceUuid: String,
    val deviceUdid: String,
    val registrationType: String
)

package com.amazon.enterprise.access.android.data.pdm.models

/**
 * Wraps check-in info with a version that defaults to 1.0.0.
 */
data class EmmCheckinBody(val version: String = "1.0.0", val data: CheckinInfo)

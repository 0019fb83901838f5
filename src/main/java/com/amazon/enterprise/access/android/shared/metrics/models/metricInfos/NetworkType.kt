package com.amazon.enterprise.access.android.shared.metrics.models.metricInfos

/**
 * Transport of the active network.
 */
enum class NetworkType(val value: String) {
    WIFI("WiFi"),
    CELLULAR("Cellular"),
    OTHER("Other")
}

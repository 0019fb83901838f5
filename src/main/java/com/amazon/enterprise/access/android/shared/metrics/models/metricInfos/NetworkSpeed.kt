package com.amazon.enterprise.access.android.shared.metrics.models.metricInfos

/**
 * Downstream bandwidth class of the active network (2 Mbps is the boundary).
 */
enum class NetworkSpeed(val value: String) {
    GT2MBPS(">2Mbps"),
    LTE2MBPS("<=2Mbps"),
    NOT_AVAILABLE("NotAvailable")
}

package com.amazon.enterprise.access.android.shared.metrics.models

/**
 * Data class for Service usage messages
 */
data class ServiceUsage(val type: String, val message: ServiceUsageMessage)

/*
 * Holds the path and host a ServiceUsage message carries.
 */
package com.amazon.enterprise.access.android.shared.metrics.models

data class ServiceUsageMessage(val path: String, val host: String)

/*
 * Holds device hardware and OS details; sdkVersion is the only numeric field, and the rest are
 * strings.
 */
package com.amazon.enterprise.access.android.data.device.models

data class DeviceInfo(
    val manufacturer: String,
    val brand: String,
    val model: String,
    val sdkVersion: Int,
    val versionRelease: String,
    val securityPatch: String,
    val processorName: String,
)

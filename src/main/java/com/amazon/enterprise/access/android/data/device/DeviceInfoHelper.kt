/*
 * Declares suspending queries for device identifiers, device details, installed packages and a
 * push token, so callers must invoke them from a coroutine.
 */
package com.amazon.enterprise.access.android.data.device

import com.amazon.enterprise.access.android.data.device.models.DeviceInfo
import com.amazon.enterprise.access.android.data.device.models.PackageInformation

interface DeviceInfoHelper {
    suspend fun getDeviceIdHash(): String
    suspend fun getEmmDeviceId(): String
    suspend fun getDeviceInfo(): DeviceInfo
    suspend fun getInstalledApplications(): List<PackageInformation>
    suspend fun getDevicePushToken(): String
}

/*
 * Contract for a suspending device support check that reports an unsupported device by throwing
 * one of the declared exceptions instead of returning a value.
 */
package com.amazon.enterprise.access.android.guard

import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException

interface SupportedDeviceDetection {
    @Throws(
        DeviceNotAllowedException::class,
        KeyMaterialComplianceException::class,
        ManufacturerDeniedAccess::class,
        ModelDeniedAccess::class,
        BiometricsNotEnrolledException::class
    )
    suspend fun checkSupportedDevice()
}

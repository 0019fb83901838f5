/*
 * Implements the supported-device check by handing it to an approved-devices check built from the
 * injected app service client, keystore helper, device info helper and preferences helper. Any
 * exception raised by that check is not caught here and reaches the caller unchanged.
 */
package com.amazon.enterprise.access.android.guard

import android.content.Context
import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper

class SupportedDeviceDetectionImpl(
    private var appContext: Context,
    private val keystoreHelper: KeyStoreHelper,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val appServiceClient: AppServiceClient,
    private val preferencesHelper: PreferencesHelper,
) : SupportedDeviceDetection {

    @Throws(DeviceNotAllowedException::class, KeyMaterialComplianceException::class, ManufacturerDeniedAccess::class, ModelDeniedAccess::class, BiometricsNotEnrolledException::class)
    override suspend fun checkSupportedDevice() {
        // A new instance is built on every call, so no state from an earlier check is kept.
        val approvedDevicesDetection = ApprovedDevicesDetection(appServiceClient, keystoreHelper, deviceInfoHelper, preferencesHelper)
        approvedDevicesDetection.verifyIfDeviceAllowed()
    }
}

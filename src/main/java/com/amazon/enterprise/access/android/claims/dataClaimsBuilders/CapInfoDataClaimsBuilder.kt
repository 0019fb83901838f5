/*
 * Builds a device-capability claim from the device info helper's OS version release, model and
 * manufacturer, plus the fixed platform value "Android", querying the helper anew on every call.
 */
package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.CapClaimDataClaimsModel
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.shared.utils.Logger

class CapInfoDataClaimsBuilder(private val deviceInfoHelper: DeviceInfoHelper) : DataClaimsBuilder {
    private val tag = "CapInfoDataClaimsBuilder"
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        val deviceInfo = deviceInfoHelper.getDeviceInfo()
        Logger.verbose(tag, "Generating CapInfoDataClaims")
        // Arguments are positional and must follow the model constructor's order: version, model,
        // manufacturer, platform.
        return CapClaimDataClaimsModel(
            deviceInfo.versionRelease,
            deviceInfo.model,
            deviceInfo.manufacturer,
            "Android"
        )
    }
}

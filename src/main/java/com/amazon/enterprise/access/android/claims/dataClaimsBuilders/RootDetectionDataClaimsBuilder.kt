/*
 * Turns the root detector's exception-based check into a boolean claim: a checkForRoot that
 * returns normally means not rooted, and a RootedDeviceException means rooted.
 */
package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.RootDetectionDataClaimsModel
import com.amazon.enterprise.access.android.guard.RootDetection
import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.shared.utils.Logger

class RootDetectionDataClaimsBuilder(
    private val rootDetector: RootDetection
) : DataClaimsBuilder {
    private val tag = "RootDetectionDataClaimsBuilder"
    /**
     * Only RootedDeviceException maps to true; any other exception from the detector propagates
     * out of buildDataClaims.
     */
    private fun isDeviceRooted(): Boolean {
        return try {
            rootDetector.checkForRoot()
            false
        } catch (rootedDeviceException: RootedDeviceException) {
            true
        }
    }

    override suspend fun buildDataClaims(): DataClaimsModelBase {
        // The check runs again on each build, so the claim reflects device state at that moment.
        val isRooted = isDeviceRooted()
        Logger.verbose(tag, "Generating RootDetectionDataClaims")
        return RootDetectionDataClaimsModel(isRooted)
    }
}

/*
 * Builds the claim payload that answers an installed-applications command. It reads harmful
 * packages from the security helper and installed packages from the device helper. Each installed
 * package is marked harmful when its package name appears in the harmful list. The list is then
 * wrapped with the command's UUID and request type, an acknowledged status, the device ID hash and
 * a fixed version. setCommandDetails must run before buildJwtClaimData, because the command is
 * held in a lateinit field.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.InstalledApplication
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.InstalledApplicationListClaimData
import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.claims.pdm.models.ResponseStatus
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper
import com.amazon.enterprise.access.android.data.device.models.PackageInformation

class InstalledApplicationListClaimDataBuilder(
    private val deviceInfo: DeviceInfoHelper,
    private val securityInfo: SecurityInfoHelper,
) : JwtClaimDataBuilder {
    private fun convertToInstalledApplication(
        installedPackages: List<PackageInformation>,
        harmfulPackages: List<PackageInformation>
    ): List<InstalledApplication> {
        // The result has one entry per installed package, in the same order. The harmful flag
        // matches on package name only: with installed [a, b] and harmful [b], only b is flagged,
        // and an empty harmful list flags none.
        return installedPackages.map { pkg ->
            InstalledApplication(
                pkg.packageName,
                pkg.applicationLabel,
                pkg.version,
                pkg.version,
                harmfulPackages.any { harmfulPkg -> harmfulPkg.packageName == pkg.packageName }
            )
        }
    }

    private val VERSION = "1.0.0"
    /**
     * buildJwtClaimData reads this field, so reading it before setCommandDetails throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commandDetails: CommandRequest

    override suspend fun buildJwtClaimData(): JwtClaimData {
        val harmfulPackages = securityInfo.getHarmfulApplications()
        val installedPackages = deviceInfo.getInstalledApplications()
        val installedApplications = convertToInstalledApplication(
            installedPackages = installedPackages,
            harmfulPackages = harmfulPackages,
        )

        val type = commandDetails.command.requestType
        val state = ResponseStatus.ACKNOWLEDGED
        val deviceId = deviceInfo.getDeviceIdHash()
        val commandUuid = commandDetails.commandUuid
        val responseState = state.value
        val version = VERSION

        return InstalledApplicationListClaimData(
            commandUuid = commandUuid,
            requestType = type,
            status = responseState,
            udid = deviceId,
            version = version,
            installedApplications = installedApplications
        )
    }

    override suspend fun setCommandDetails(command: CommandRequest) {
        commandDetails = command
    }


}

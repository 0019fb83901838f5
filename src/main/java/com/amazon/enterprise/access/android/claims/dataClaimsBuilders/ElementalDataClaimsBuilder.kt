package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.ElementalClaimException
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.ElementalDataClaimsModel
import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelper
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * Builds Elemental data claims with application and device metadata
 * Coordinates data collection from helper components to provide
 * application launch status, authentication details, and device information
 *
 * @property elementalClaimsDataHelper Helper for elemental claim data
 */
class ElementalDataClaimsBuilder(
    private val elementalClaimsDataHelper: ElementalClaimsDataHelper,
) : DataClaimsBuilder {
    private val tag = ElementalDataClaimsBuilder::class.java.simpleName

    /**
     * Builds Elemental data claims
     *
     * @return DataClaimsModelBase containing ElementalDataClaimsModel with:
     * - appLaunchTimeStart: Application launch timestamp
     * - isMDMEnrolled: Whether device is MDM enrolled
     * - runtimeAuthentication: Biometric authentication usage
     * - biometricAuthType: Type of biometric authentication
     * - location: Device location information
     * - appInfo: Application version
     */
    @Throws(
        ElementalClaimException::class,
        BadRequestException::class,
        ServerErrorException::class,
        UnknownNetworkErrorException::class
    )
    /**
     * The helper calls run one after another. An exception from any of them stops the build and
     * propagates to the caller as declared above.
     */
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        Logger.verbose(tag, "Building Elemental Data Claim")
        val appLaunchTimeStart = elementalClaimsDataHelper.getAppLaunchTime()
        val isMDMEnrolled = elementalClaimsDataHelper.isMDMRegistered()
        val appLaunchedUsingBiometricId = elementalClaimsDataHelper.isAppLaunchedUsingBiometricAuth()
        // Only the biometric flag is logged here. Location and the other collected values stay out
        // of the log.
        Logger.verbose(tag, "Elemental Data Claim being built with appLaunchedUsingBiometricId: $appLaunchedUsingBiometricId")
        val biometricAuthType = elementalClaimsDataHelper.getBiometricType()
        val location = elementalClaimsDataHelper.getDeviceLocation()
        val appInfo = elementalClaimsDataHelper.getAppVersion()

        // Arguments are positional and must follow the model's constructor order: launch time, MDM
        // enrollment, biometric flag, biometric type, location, then app version.
        return ElementalDataClaimsModel(
            appLaunchTimeStart,
            isMDMEnrolled,
            appLaunchedUsingBiometricId,
            biometricAuthType,
            location,
            appInfo
        )
    }
}

/*
 * Declares suspending queries for device location, biometric type, MDM registration, app version,
 * launch time and biometric launch, so each must be called from a coroutine.
 */
package com.amazon.enterprise.access.android.data.elementalinfo

import com.amazon.enterprise.access.android.claims.ElementalClaimException
import com.amazon.enterprise.access.android.claims.models.DeviceLocation
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException

interface ElementalClaimsDataHelper {
    /**
     * The nullable result means callers must handle the case where no location is returned.
     */
    suspend fun getDeviceLocation(): DeviceLocation?

    suspend fun getBiometricType(): String

    @Throws(BadRequestException::class, ServerErrorException::class, UnknownNetworkErrorException::class)
    suspend fun isMDMRegistered(): Boolean

    suspend fun getAppVersion(): String

    @Throws(ElementalClaimException::class)
    suspend fun getAppLaunchTime(): String

    suspend fun isAppLaunchedUsingBiometricAuth(): Boolean
}

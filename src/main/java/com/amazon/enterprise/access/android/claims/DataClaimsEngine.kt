/*
 * Returns the data claims for a requested claim type by picking one of seven injected builders and
 * delegating to it. getDataClaims first resolves the builder without suspending, then suspends
 * inside that builder's buildDataClaims. The engine keeps no state of its own beyond the builders
 * and a log tag, so calls do not depend on one another or on order. A claim type with no matching
 * builder throws before any builder runs.
 */
package com.amazon.enterprise.access.android.claims

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricChangedDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricSuccessDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CapInfoDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CertificateRenewalDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.DataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.ElementalDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.PostureCookieDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.RootDetectionDataClaimsBuilder
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.utils.Logger

class DataClaimsEngine(
    private val rootDetectionDataClaimsBuilder: RootDetectionDataClaimsBuilder,
    private val capInfoDataClaimsBuilder: CapInfoDataClaimsBuilder,
    private val biometricSuccessClaimsBuilder: BiometricSuccessDataClaimsBuilder,
    private val postureCookieDataClaimsBuilder: PostureCookieDataClaimsBuilder,
    private val elementalDataClaimsBuilder: ElementalDataClaimsBuilder,
    private val biometricChangedDataClaimsBuilder: BiometricChangedDataClaimsBuilder,
    private val certificateRenewalDataClaimsBuilder: CertificateRenewalDataClaimsBuilder
) {

    private val tag: String = "DataClaimsEngine"

    @Throws(InvalidClaimTypeException::class)
    private fun getDataClaimBuilder(
        claimType: ClaimType
    ): DataClaimsBuilder {
        // Logging happens before the lookup, so an unsupported type is still recorded before the
        // exception is thrown.
        Logger.verbose(tag, "Retrieving DataClaimBuilder for claimType: $claimType")
        // Each listed ClaimType maps to exactly one builder. Any other value reaches the else
        // branch and throws InvalidClaimTypeException.
        return when (claimType) {
            ClaimType.RootDetection -> rootDetectionDataClaimsBuilder
            ClaimType.CapInfo -> capInfoDataClaimsBuilder
            ClaimType.BiometricSuccess -> biometricSuccessClaimsBuilder
            ClaimType.PostureCookie -> postureCookieDataClaimsBuilder
            ClaimType.ElementalInfo -> elementalDataClaimsBuilder
            ClaimType.BiometricChangeDetection -> biometricChangedDataClaimsBuilder
            ClaimType.CertificateRenewal -> certificateRenewalDataClaimsBuilder
            else -> throw InvalidClaimTypeException()
        }
    }

    /**
     * Only InvalidClaimTypeException is raised in this class. The others are listed because
     * nothing here catches them, so anything the chosen builder throws reaches the caller
     * unchanged.
     */
    @Throws(
        ElementalClaimException::class,
        InvalidClaimTypeException::class,
        BadRequestException::class,
        ServerErrorException::class,
        UnknownNetworkErrorException::class
    )
    /**
     * For example, ClaimType.CapInfo resolves to capInfoDataClaimsBuilder, and the model that
     * builder returns is passed back as is.
     */
    suspend fun getDataClaims(claimType: ClaimType): DataClaimsModelBase {
        val dataClaimBuilder = getDataClaimBuilder(claimType)
        return dataClaimBuilder.buildDataClaims()
    }

}

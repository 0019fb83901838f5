/*
 * Carries basic device and launch claims as one immutable DataClaimsModelBase value.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

import com.amazon.enterprise.access.android.claims.models.DeviceLocation

/**
 * Only location is nullable, so a claim can be built without a device position; every other field
 * is required.
 */
data class ElementalDataClaimsModel(
    val appLaunchTime: String,
    val isMDMRegistered: Boolean,
    val appLaunchedUsingBiometricID: Boolean,
    val biometricType: String,
    val location: DeviceLocation?,
    val appVersion: String
) : DataClaimsModelBase

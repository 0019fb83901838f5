/*
 * Payload with one required string, biometricChangeDetectedAt, compared by value as a data class.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

internal data class BiometricChangedDataClaimsModel(val biometricChangeDetectedAt: String) :
    DataClaimsModelBase

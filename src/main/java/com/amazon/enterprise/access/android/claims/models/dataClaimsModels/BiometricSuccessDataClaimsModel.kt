/*
 * Payload with one required string, biometricType, compared by value as a data class.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

internal data class BiometricSuccessDataClaimsModel(val biometricType: String) :
    DataClaimsModelBase

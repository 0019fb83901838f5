/*
 * Builds a biometric-success claim that always carries the fixed value "Fingerprint"; no device
 * state or input is read, so every call yields the same content.
 */
package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.BiometricSuccessDataClaimsModel
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase

class BiometricSuccessDataClaimsBuilder(): DataClaimsBuilder {
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        return BiometricSuccessDataClaimsModel("Fingerprint")
    }

}

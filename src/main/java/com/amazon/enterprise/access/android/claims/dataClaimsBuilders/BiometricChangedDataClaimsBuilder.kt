/*
 * Builds a biometric-changed claim stamped with the moment it is built, formatted as an ISO
 * date-time string by the injected formatter.
 */
package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.BiometricChangedDataClaimsModel
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import java.util.Date

class BiometricChangedDataClaimsBuilder(
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
): DataClaimsBuilder {
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        // A fresh Date is taken on every call, so successive claims carry different stamps.
        val currentDatetime = isoDatetimeFormatter.format(Date())
        return BiometricChangedDataClaimsModel(currentDatetime)
    }
}

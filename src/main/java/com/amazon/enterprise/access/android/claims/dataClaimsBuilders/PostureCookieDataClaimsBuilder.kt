package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.PostureCookieDataClaimsModel

class PostureCookieDataClaimsBuilder() : DataClaimsBuilder {
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        // Every field is a fixed value, so each call returns an equal model whatever the device
        // state. The two manifest hashes hold the same string.
        val complianceMalwareStatusClaimsModel = PostureCookieDataClaimsModel(
            complianceFirstPartyStatus = 4,
            complianceThirdPartyStatus = 4,
            complianceFirstPartyManifest = "7fa7f29609ebc80c19853954a88a4901a5c836c6340577165e31e0d966f1efe0",
            complianceThirdPartyManifest = "7fa7f29609ebc80c19853954a88a4901a5c836c6340577165e31e0d966f1efe0",
            complianceCryptoStatus = 4,
            complianceMalwareStatus = 4
        )
        return complianceMalwareStatusClaimsModel
    }

}

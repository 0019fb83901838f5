package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.PostureCookieDataClaimsModel

internal class PostureCookieDataClaimsBuilder() : DataClaimsBuilder {
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        // Every field is a fixed value, so each call returns an equal model whatever the device
        // state. trustDomain and urn hold the same string.
        val postureCookieDataClaimsModel = PostureCookieDataClaimsModel(
            dmdSettingsStatus = 4,
            mdmDeprovisionStatus = 4,
            trustDomain = "7fa7f29609ebc80c19853954a88a4901a5c836c6340577165e31e0d966f1efe0",
            urn = "7fa7f29609ebc80c19853954a88a4901a5c836c6340577165e31e0d966f1efe0",
            hostMdmProvisioningStatus = 4,
            postureCookieData = 4
        )
        return postureCookieDataClaimsModel
    }

}

/*
 * Common contract for claim builders: each produces a DataClaimsModelBase on demand, so callers
 * can treat all builders alike.
 */
package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.ElementalClaimException
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException

interface DataClaimsBuilder {
    /**
     * Listed for Java callers; Kotlin does not check that implementations throw only these.
     */
    @Throws(
        ElementalClaimException::class,
        BadRequestException::class,
        ServerErrorException::class,
        UnknownNetworkErrorException::class
    )
    suspend fun buildDataClaims(): DataClaimsModelBase
}

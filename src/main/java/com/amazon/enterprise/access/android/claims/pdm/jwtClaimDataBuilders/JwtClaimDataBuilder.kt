/*
 * Contract for claim builders: callers pass command details first and then build, though an
 * implementation may reject the first step.
 */
package com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest

interface JwtClaimDataBuilder {
    suspend fun setCommandDetails(command: CommandRequest)
    suspend fun buildJwtClaimData(): JwtClaimData
}

/*
 * Implements JwtClaim as a plain data holder and adds an optional JwtClaimData payload.
 */
package com.amazon.enterprise.access.android.claims.pdm.models

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData

/**
 * Data-class equality compares all seven fields, including data.
 */
data class JwtClaimBase(
    override val messageInfo: JwtClaimMessageInfo,
    override val sub: String,
    override val exp: Long,
    override val iat: Long,
    override val nbf: Long,
    override val jti: String,
    val data: JwtClaimData?
) : JwtClaim

/*
 * Pairs message info and token fields with a nullable app claims payload.
 */
package com.amazon.enterprise.access.android.claims.pdm.models

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.AppClaimsModel

/**
 * Does not implement JwtClaim, unlike JwtClaimBase.
 */
data class AppClaimBase(
    val messageInfo: JwtClaimMessageInfo,
    val sub: String,
    val exp: Long,
    val iat: Long,
    val nbf: Long,
    val jti: String,
    val data: AppClaimsModel?
)

package com.amazon.enterprise.access.android.claims.pdm.models

import com.amazon.enterprise.access.android.data.pdm.models.Jwt

/**
 * A JWT claim that also carries message info.
 */
interface JwtClaim : Jwt {
    /**
     * The only member beyond Jwt; the overrides below restate its claims.
     */
    val messageInfo: JwtClaimMessageInfo
    override val sub: String
    override val exp: Long
    override val iat: Long
    override val nbf: Long
    override val jti: String
}

package com.amazon.enterprise.access.android.data.pdm.models

/**
 * Base JWT class that serves as a common base for JWT.
 *
 * @param sub represents the unique ID of the device
 * @param exp represents the epoch time given in seconds, which is the maximum time after which we should not use the token
 * @param iat represents epoch time given in seconds, which is the time at which we issued the token
 * @param nbf represents epoch time given in seconds, which is the minimum time after which we can use the token
 * @param jti represents the unique ID of the token
 * @param aud represents the audience
 */
data class JwtBase(
    override val sub: String,  // inherited from Jwt
    override val exp: Long,
    override val iat: Long,
    override val nbf: Long,
    override val jti: String,
    var aud: String? = null
) : Jwt

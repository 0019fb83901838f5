/*
 * JWT payload of a posture cookie, with the timing and ID fields of Jwt plus the device's list of
 * claims.
 */
package com.amazon.enterprise.access.android.claims.models

import com.amazon.enterprise.access.android.data.pdm.models.Jwt
import com.google.gson.annotations.SerializedName

data class PostureCookieClaim(
    override val exp: Long,
    override val iat: Long,
    override val nbf: Long,
    override val jti: String,
    @SerializedName("amzn_anywhere")
    val amazonAnywhere: Boolean,
    @SerializedName("device_id")
    override val sub: String,
    @SerializedName("claims")
    val claims: List<Claim>,
) : Jwt

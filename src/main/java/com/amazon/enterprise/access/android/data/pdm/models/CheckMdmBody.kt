/*
 * A JWT claim set that carries an extra payload as a string map.
 */
package com.amazon.enterprise.access.android.data.pdm.models

data class CheckMdmBody(
    override val sub: String, override val exp: Long,
    override val iat: Long, override val nbf: Long, override val jti: String,
    val data: Map<String, String>
) : Jwt

/*
 * JWT claims for enrollment, carrying a PdmConfiguration as its data.
 */
package com.amazon.enterprise.access.android.data.pdm.models

data class PdmEnrollmentPayload(
    override val sub: String,
    override val exp: Long,
    override val iat: Long,
    override val nbf: Long,
    override val jti: String,
    val data: PdmConfiguration
) : Jwt

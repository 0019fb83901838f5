package com.amazon.enterprise.access.android.data.pdm.models

/**
 * Registered JWT claims; jti and sub may be null, while exp, iat and nbf are always present.
 */
interface Jwt {
    val jti: String?
    val sub: String?
    val exp: Long
    val iat: Long
    val nbf: Long
}

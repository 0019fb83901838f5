/*
 * Holds the message version string carried in the claim models' messageInfo field.
 */
package com.amazon.enterprise.access.android.claims.pdm.models

data class JwtClaimMessageInfo(
    val version: String
)

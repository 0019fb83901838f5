/*
 * One posture claim, with its capability, data payload, client device chain and trust value.
 */
package com.amazon.enterprise.access.android.claims.models

data class Claim(
    val capInfo: CapInfo,
    val name: String,
    val dateTime: String,
    val claimsInfo: ClaimsInfo,
    val clientChainInfo: List<ClientChainInfo>,
    val guid: String,
    val trustValue: Int,
)

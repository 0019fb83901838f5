/*
 * Holds a registration result: a certificate, its trust chain (JSON key trust_chain) and a region.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    val region: String,
    val certificate: String,
    @SerializedName("trust_chain")
    val trustChain: String
)

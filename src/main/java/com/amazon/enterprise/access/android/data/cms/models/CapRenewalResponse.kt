/*
 * Holds a parsed renewal result: a status code, a certificate and its trust chain (JSON key
 * trust_chain), a region, an active flag and a stage.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class CapRenewalResponse(
    val status: Int,
    val certificate: String,
    val region: String,
    @SerializedName("trust_chain")
    val trustChain: String,
    val active: Boolean,
    val stage: String
)

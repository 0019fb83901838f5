/*
 * Holds a claim JWT for certificate renewal, which Gson writes under the JSON key claim_jwt.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class CapRenewalRequest(
    @SerializedName("claim_jwt")
    val claimJwt: String
)

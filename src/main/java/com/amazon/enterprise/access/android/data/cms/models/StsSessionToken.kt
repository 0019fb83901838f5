/*
 * Holds temporary credentials. Gson matches the capitalized JSON keys to the camelCase properties,
 * and the expiration is kept as a raw string.
 */
package com.amazon.enterprise.access.android.data.cms.models

import com.google.gson.annotations.SerializedName

data class StsSessionToken(
    @SerializedName("SecretAccessKey")
    val secretAccessKey: String,
    @SerializedName("SessionToken")
    val sessionToken: String,
    @SerializedName("Expiration")
    val expiration: String,
    @SerializedName("AccessKeyId")
    val accessKeyId: String
)

package com.amazon.enterprise.access.android.data.device.models

import com.google.gson.annotations.SerializedName

/**
 * POJO for holding SafetyNet key information
 *
 * @param nonce is the nonce generated
 * @param apiKey is the API key
 */
internal data class SafetyNetKeyInformation(@SerializedName("nonce") val nonce: String,
                                            @SerializedName("api_key") val apiKey: String)

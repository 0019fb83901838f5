package com.amazon.enterprise.access.android.data.device.models

import com.amazon.enterprise.access.android.claims.pdm.claimDataModels.JwtClaimData
import com.google.gson.annotations.SerializedName

/**
 * POJO containing challenge data for SafetyNet
 *
 * @property challengeToken is the challenge string, serialized as "Challenge".
 */
internal data class SafetyNetChallengeData(
    override val udid: String,
    override val version: String,
    @SerializedName("Challenge") val challengeToken: String,
): JwtClaimData

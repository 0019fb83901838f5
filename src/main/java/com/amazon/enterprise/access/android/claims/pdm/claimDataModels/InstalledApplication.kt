/*
 * Gson model of one app entry in InstalledApplicationListClaimData, with separate ShortVersion and
 * Version strings and an IsHarmful JSON boolean.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

data class InstalledApplication(
    @SerializedName("Identifier")
    val identifier: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("ShortVersion")
    val shortVersion: String,
    @SerializedName("Version")
    val version: String,
    @SerializedName("IsHarmful")
    val isHarmful: Boolean
)

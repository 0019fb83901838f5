/*
 * Gson model of device details that DeviceInformationClaimData nests under QueryResponses; each
 * property maps to its capitalized JSON key.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

data class DeviceInformation(
    @SerializedName("DeviceName")
    val deviceName: String,
    @SerializedName("OSVersion")
    val osVersion: String,
    @SerializedName("SDKVersion")
    val sdkVersion: Int,
    @SerializedName("Model")
    val model: String,
    @SerializedName("ProductName")
    val productName: String,
    @SerializedName("CellularTechnology")
    val cellularTechnology: String,
    @SerializedName("SecurityPatchLevel")
    val securityPatchLevel: String,
    @SerializedName("ProcessorName")
    val processorName: String
)

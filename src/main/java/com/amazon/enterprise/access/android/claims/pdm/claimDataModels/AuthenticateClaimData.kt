/*
 * Carries the authenticate check-in claim: the shared check-in fields plus device build, OS, patch
 * level, product and serial strings, each written by Gson under its capitalized JSON key.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

class AuthenticateClaimData(
    messageType: String, topic: String, udid: String, version: String,
    @SerializedName("BuildVersion")
    val buildVersion: String,
    @SerializedName("OSVersion")
    val osVersion: String,
    @SerializedName("SecurityPatchLevel")
    val securityPatchLevel: String,
    @SerializedName("ProductName")
    val productName: String,
    @SerializedName("SerialNumber")
    val serialNumber: String
) : JwtCheckInClaimData(messageType, topic, udid, version)

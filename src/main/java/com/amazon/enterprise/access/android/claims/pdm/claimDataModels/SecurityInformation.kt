/*
 * Gson model of the device security state nested under SecurityInfo: two passcode flags and an
 * attestation result string under Attestation.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

data class SecurityInformation (
    @SerializedName("PasscodePresent")
    val passcodePresent: Boolean,
    @SerializedName("PasscodeCompliant")
    val passcodeCompliant: Boolean,
    @SerializedName("Attestation")
    val attestationResult: String
)

/*
 * Command-response claim that nests a SecurityInformation object under the SecurityInfo key beside
 * the five inherited response fields.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

class SecurityInformationClaimData(
    commandUuid: String, requestType: String, status: String, udid: String, version: String,
    @SerializedName("SecurityInfo")
    val securityInformation: SecurityInformation
) : JwtCommandResponseClaimData(commandUuid, requestType, status, udid, version)

/*
 * Command-response claim that nests a DeviceInformation object under the QueryResponses key, next
 * to the five inherited response fields.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

class DeviceInformationClaimData(
    commandUuid: String, requestType: String, status: String, udid: String, version: String,
    @SerializedName("QueryResponses")
    val deviceInformation: DeviceInformation
) : JwtCommandResponseClaimData(commandUuid, requestType, status, udid, version)

/*
 * Command-response claim that adds the installed apps, serialized as a JSON array of
 * InstalledApplication objects under InstalledApplicationList; an empty list becomes [].
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

import com.google.gson.annotations.SerializedName

class InstalledApplicationListClaimData(
    commandUuid: String, requestType: String, status: String, udid: String, version: String,
    @SerializedName("InstalledApplicationList")
    val installedApplications: List<InstalledApplication>
) : JwtCommandResponseClaimData(commandUuid, requestType, status, udid, version)

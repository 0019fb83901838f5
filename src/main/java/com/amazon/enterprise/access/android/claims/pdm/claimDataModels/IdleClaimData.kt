/*
 * Command-response claim carrying only the five fields inherited from JwtCommandResponseClaimData.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

class IdleClaimData(
    commandUuid: String, requestType: String, status: String, udid: String,
    version: String
) : JwtCommandResponseClaimData(commandUuid, requestType, status, udid, version)

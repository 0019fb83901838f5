/*
 * Check-in claim adding nothing to the four JwtCheckInClaimData fields.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

class EmmMigrateClaimData(
    messageType: String, topic: String, udid: String, version: String
) : JwtCheckInClaimData(messageType, topic, udid, version)

/*
 * Contract shared by both claim base classes: each claim exposes udid and version.
 */
package com.amazon.enterprise.access.android.claims.pdm.claimDataModels

interface JwtClaimData {
    val udid: String
    val version: String
}

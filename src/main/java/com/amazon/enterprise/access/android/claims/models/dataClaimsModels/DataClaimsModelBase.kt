/*
 * Marker interface with no members, so any type that implements it can serve as a claim model's
 * payload.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

interface DataClaimsModelBase

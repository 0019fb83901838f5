/*
 * Wraps a single root-detection flag as a DataClaimsModelBase claim.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

data class RootDetectionDataClaimsModel (
    val rootDetected: Boolean
) : DataClaimsModelBase

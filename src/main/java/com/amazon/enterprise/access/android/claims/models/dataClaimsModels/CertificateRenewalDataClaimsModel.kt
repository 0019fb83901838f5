/*
 * Payload of four required strings, among them a csr and its generation timestamp, compared by
 * value as a data class.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

internal data class CertificateRenewalDataClaimsModel(
    val platform: String,
    val username: String,
    val csr: String,
    val generationTimeStamp: String
) : DataClaimsModelBase

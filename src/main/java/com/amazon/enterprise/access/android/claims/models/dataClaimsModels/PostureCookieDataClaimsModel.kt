/*
 * Holds device posture compliance results; Gson's SerializedName annotations map each property to
 * a dotted JSON key such as compliance.malware.status when serialized or parsed.
 */
package com.amazon.enterprise.access.android.claims.models.dataClaimsModels

import com.google.gson.annotations.SerializedName

/**
 * Both manifest fields are keyed as SHA-512 values but held as plain strings, and the status
 * fields are Ints with no range check.
 */
data class PostureCookieDataClaimsModel(
    @SerializedName("compliance.firstparty.status")
    val complianceFirstPartyStatus: Int,

    @SerializedName("compliance.thirdparty.status")
    val complianceThirdPartyStatus: Int,

    @SerializedName("compliance.firstparty.manifest.sha512")
    val complianceFirstPartyManifest: String,

    @SerializedName("compliance.thirdparty.manifest.sha512")
    val complianceThirdPartyManifest: String,

    @SerializedName("compliance.crypto.status")
    val complianceCryptoStatus: Int,

    @SerializedName("compliance.malware.status")
    val complianceMalwareStatus: Int
) : DataClaimsModelBase

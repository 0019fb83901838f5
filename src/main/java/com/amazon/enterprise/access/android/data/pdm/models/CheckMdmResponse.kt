package com.amazon.enterprise.access.android.data.pdm.models

import com.google.gson.annotations.SerializedName

/**
 * A Gson-mapped reply that reports whether the device is known, whether it must re-enroll, its
 * access rights and its certificate expiration.
 */
data class CheckMdmResponse(
    @SerializedName("access_rights") val accessRights: String,
    @SerializedName("device_found") val deviceFound: Boolean,
    @SerializedName("re_enroll") val reEnroll: Boolean,
    @SerializedName("certificate_expiration") val pdmCertificateExpiration: String
)

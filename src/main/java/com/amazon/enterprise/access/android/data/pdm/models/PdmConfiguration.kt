/*
 * Holds the settings carried as the data claim of the enrollment payload.
 */
package com.amazon.enterprise.access.android.data.pdm.models

data class PdmConfiguration(
    val installedApplicationList: Int,
    val deviceInformation: Int,
    val securityInfo: Int,
    val udid: String,
    val registrationType: String
)

/*
 * Response model wrapping a version string and the install token.
 */
package com.amazon.enterprise.access.android.data.pdm.models

data class PdmEnrollmentResponse (
    val version: String,
    val data: PdmInstallToken
)

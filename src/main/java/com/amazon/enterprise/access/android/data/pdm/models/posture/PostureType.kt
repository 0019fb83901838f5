package com.amazon.enterprise.access.android.data.pdm.models.posture

/**
 * The posture claims PDM reports; the entry names are the claim names in its posture response.
 */
@Suppress("EnumEntryName")
enum class PostureType {
    deviceInformation,
    securityInformation,
    installedApplications
}

package com.amazon.enterprise.access.android.data.pdm.models.posture

/**
 * Result of a device posture assessment: its status and the device posture details.
 */
data class DevicePostureAssessmentResult(
    val status: String,
    val devicePostureDetails: DevicePostureResponse
)

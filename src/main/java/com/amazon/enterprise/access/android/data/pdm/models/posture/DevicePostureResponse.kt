/*
 * Wraps the list of device posture entries returned in a posture response.
 */
package com.amazon.enterprise.access.android.data.pdm.models.posture

data class DevicePostureResponse(
    val data: List<DevicePosture>
)

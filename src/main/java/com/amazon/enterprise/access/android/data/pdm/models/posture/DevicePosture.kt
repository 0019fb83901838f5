/*
 * Holds one device posture entry: its claim type with date, state, description and title strings.
 */
package com.amazon.enterprise.access.android.data.pdm.models.posture

data class DevicePosture(
    val date: String,
    val claim: PostureType,
    val state: String,
    val description: String,
    val title: String
)

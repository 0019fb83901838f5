package com.amazon.enterprise.access.android.claims.pdm.models

/**
 * Status a command response reports to PDM: IDLE when there is no command to answer,
 * ACKNOWLEDGED when the command was carried out.
 */
enum class ResponseStatus(val value: String) {
    IDLE("Idle"),
    ACKNOWLEDGED("Acknowledged")
}

package com.amazon.enterprise.access.android.ui.ondemand

/**
 * This class represents an internal error of unavailability of Posture Last Sync Time
 *
 * @param message message to describe the specific error
 */
open class LastPostureSyncTimeUnavailableException(
    override val message: String = "Last Posture Sync Time Not Vailable"
) : OnDemandPostureAssessmentException(message)

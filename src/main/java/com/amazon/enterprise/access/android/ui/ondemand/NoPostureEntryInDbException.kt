package com.amazon.enterprise.access.android.ui.ondemand

/**
 * This class is indicative of lack of a posture entry in App DB
 *
 * @param message message to describe the specific error
 */
open class NoPostureEntryInDbException(
    override val message: String = "Posture Entry is not in App DB"
) : OnDemandPostureAssessmentException(message)

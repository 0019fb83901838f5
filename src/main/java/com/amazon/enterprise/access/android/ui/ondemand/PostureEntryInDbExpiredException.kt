package com.amazon.enterprise.access.android.ui.ondemand

/**
 * This class represents an internal error of expiry of the last inserted posture entry in App DB
 *
 * @param message message to describe the specific error
 *
 * @property message err message
 */
open class PostureEntryInDbExpiredException(
    override val message: String = "Posture Entry has expired in App DB"
) : OnDemandPostureAssessmentException(message)

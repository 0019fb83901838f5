package com.amazon.enterprise.access.android.ui.ondemand

/**
 * Base class for exceptions occurring during OnDemand Posture assessment
 *
 * @param message message to describe the specific error
 */
open class OnDemandPostureAssessmentException(message: String) : Exception(message)

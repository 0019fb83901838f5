/*
 * Exception for a duplicate PDM enrollment, with a default message that callers can override.
 */
package com.amazon.enterprise.access.android.data.pdm

class DuplicatePDMEnrollmentException(
    override val message: String = "Duplicate PDM Enrollment exception occurred",
) : Exception(message)

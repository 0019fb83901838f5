package com.amazon.enterprise.access.android.data.pdm

/**
 * Values stored under the "pdm_enrollment_progress_status" preference while a PDM enrolment runs
 * and once it has ended.
 */
enum class PdmEnrollmentProgressStatus(val value: String) {
    IN_PROGRESS("inProgress"),
    NOT_IN_PROGRESS("notInProgress")
}

package com.amazon.enterprise.access.android.data.pdm.models.posture

/**
 * State of a posture assessment; value is what the stored assessment result carries.
 */
enum class PostureCollectionStatus(val value: String) {
    IN_PROGRESS("inProgress"),
    SUCCESS("success"),
    FAIL("fail")
}

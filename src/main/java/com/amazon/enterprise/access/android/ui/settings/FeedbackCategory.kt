package com.amazon.enterprise.access.android.ui.settings

/**
 * The feedback list's rows; [value] is the row text and the category sent with the feedback.
 */
enum class FeedbackCategory(val value: String) {
  AEA_FEATURE_REQUEST("Feature request"),
  SERVICE_ONBOARDING_REQUEST("Service onboarding request"),
  POSTURE_ISSUE("Device posture issue"),
  OTHER("Other")
}

package com.amazon.enterprise.access.android.ui.launch.steps

/**
 * Each value selects one check of LaunchSteps.verifyActivation.
 */
enum class ActivationCheckOptions {
    CHECK_APP_UPDATE,
    VERIFY_CMS_REGISTRATION,
    VERIFY_PDM_REGISTRATION
}

package com.amazon.enterprise.access.android.ui.launch.steps

/**
 * Each value has a like-named check method in CmsActivation.
 */
enum class ActivationCheckOptions {
    CHECK_APP_UPDATE,
    VERIFY_CMS_REGISTRATION,
    VERIFY_PDM_REGISTRATION
}

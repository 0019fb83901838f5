/*
 * Names the post-activation checks a caller can select, as seven plain constants.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

enum class  PostActivationCheckOptions {
    CHECK_MDM, REGISTER_PUSH_TOKEN, SAFETYNET_CHECK, DECRYPT_DATABASE, SECURITY_UPDATES,
    DEVICE_ADMIN_CHECK, FEATURE_FLAGS_UPDATE
}

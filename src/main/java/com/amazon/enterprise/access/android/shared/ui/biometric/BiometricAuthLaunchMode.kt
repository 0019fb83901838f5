/*
 * Names the three modes the presenter switches on to pick its screen.
 */
package com.amazon.enterprise.access.android.shared.ui.biometric

enum class BiometricAuthLaunchMode {
    AUTHENTICATE,
    AUTHENTICATE_BLOCKING,
    DISPLAY_DEVICE_ADMIN_BANNER
}

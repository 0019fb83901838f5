/*
 * Open launch-step error raised when device notifications are not enabled.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class NotificationsNotEnabledException(
    override val message: String = "Notifications not enabled on the device"
) : LaunchStepException(message)

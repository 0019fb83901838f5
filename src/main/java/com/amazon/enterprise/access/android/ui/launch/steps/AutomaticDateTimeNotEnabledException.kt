/*
 * Launch-step failure raised when automatic date and time is off. The class is open, so it can be
 * subclassed.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class AutomaticDateTimeNotEnabledException (
    override val message: String = "Automatic DateTime not enabled on the device"
) : LaunchStepException(message)

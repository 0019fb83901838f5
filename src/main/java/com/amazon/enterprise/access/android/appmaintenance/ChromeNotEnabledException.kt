/*
 * Launch-step exception reporting that Chrome is not enabled; callers may override the default
 * message.
 */
package com.amazon.enterprise.access.android.appmaintenance

import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepException

internal class ChromeNotEnabledException(
    override val message: String = "Chrome is not enabled"
) : LaunchStepException(message)

/*
 * Open LaunchStepException subtype for app-update cases, whose message defaults when callers omit
 * one.
 */
package com.amazon.enterprise.access.android.appmaintenance

import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepException

open class AppUpdateRequiredException(
    override val message: String = "App Update Available Exception"
) : LaunchStepException(message)

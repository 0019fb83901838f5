/*
 * Base launch-step exception; its message overrides Exception's and has a default.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class LaunchStepException(override val message: String = "Error occurred while launch step verification"): Exception(message)

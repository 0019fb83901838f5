/*
 * Open launch-step exception signalling that PDM re-enrollment is needed, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class ReenrollmentRequiredException(
    override val message: String = "PDM Re-enrollment required",
) : LaunchStepException(message)

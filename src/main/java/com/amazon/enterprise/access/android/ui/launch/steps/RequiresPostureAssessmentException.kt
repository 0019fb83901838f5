/*
 * Open launch-step exception for a posture problem needing reassessment, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class RequiresPostureAssessmentException(
    override val message: String = "Posture problem detected. Requires reassessment",
) : LaunchStepException(message)

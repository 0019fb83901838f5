package com.amazon.enterprise.access.android.appmaintenance

import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepException

/**
 * Thrown to end the launch step checks early once the user accepts an optional update.
 */
class ProceedWithOptionalUpdateException(
    // Signals that the user went on with an optional update, ending the remaining launch step checks
    override val message: String = "Use proceeded with optional update, suspending rest of launch step check"
) : LaunchStepException(message)

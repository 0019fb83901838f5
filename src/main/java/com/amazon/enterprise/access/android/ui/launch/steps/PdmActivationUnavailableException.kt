/*
 * Open launch-step exception for unusable PDM registration data, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class PdmActivationUnavailableException(
    override val message: String = "PDM Registration data is not available",
) : LaunchStepException(message)

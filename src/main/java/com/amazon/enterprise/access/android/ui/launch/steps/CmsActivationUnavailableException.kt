/*
 * Launch-step error raised when CMS key material, certificate or identifier checks fail.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class CmsActivationUnavailableException(
    override val message: String
) : LaunchStepException(message)

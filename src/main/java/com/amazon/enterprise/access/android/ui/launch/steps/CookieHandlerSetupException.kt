/*
 * Launch-step error for failed cookie handler setup, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

class CookieHandlerSetupException(
    override val message: String = "Failed to setup cookie handler"
) : LaunchStepException(message)

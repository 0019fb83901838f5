/*
 * Launch-step error for an expired CMS certificate, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

class CmsCertificateExpiredException(
    override val message: String = "CMS Certificate has expired"
) : LaunchStepException(message)

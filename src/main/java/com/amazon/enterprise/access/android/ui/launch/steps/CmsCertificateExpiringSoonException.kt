/*
 * Launch-step error for a CMS certificate nearing expiry, with default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

class CmsCertificateExpiringSoonException(
    override val message: String = "CMS Certificate is expiring soon"
) : LaunchStepException(message)

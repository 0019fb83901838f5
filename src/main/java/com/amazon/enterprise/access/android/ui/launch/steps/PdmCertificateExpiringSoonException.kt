/*
 * Launch-step exception for a PDM certificate near expiry, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

class PdmCertificateExpiringSoonException(override val message: String = "PDM Certificate is expiring soon") : LaunchStepException(message)

/*
 * Extends Exception directly rather than LaunchStepException, so handlers that catch only
 * LaunchStepException won't catch it.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

class SuspiciousInvocationException(
    override val message: String = "Suspicious Invocation detected. PDM certificate exists for AEA in EMM profile",
) : Exception(message)

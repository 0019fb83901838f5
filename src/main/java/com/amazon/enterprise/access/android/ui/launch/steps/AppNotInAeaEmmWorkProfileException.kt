/*
 * Thrown when the app is outside the EMM-provisioned work profile. The message has a default.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

class AppNotInAeaEmmWorkProfileException(
    override val message: String? = "App is not running in PDM's EMM Provisioned Work Profile"
): Exception(message)

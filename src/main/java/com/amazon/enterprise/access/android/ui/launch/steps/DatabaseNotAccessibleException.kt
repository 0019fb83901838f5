/*
 * Open launch-step error for inaccessible app databases, with a default message.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

open class DatabaseNotAccessibleException(
    override val message: String = "Databases in AEA app are not accessible"
) : LaunchStepException(message)

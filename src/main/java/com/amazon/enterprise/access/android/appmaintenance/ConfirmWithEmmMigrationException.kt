package com.amazon.enterprise.access.android.appmaintenance

import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepException

/**
 * Exception raised once the user confirmed to proceed with EMM migration, so that check out
 * can happen.
 *
 * @param message Exception message
 */
class ConfirmWithEmmMigrationException(
    override val message: String = "Use confirmed to proceed with EMM migration, checking out now"
) : LaunchStepException(message)

/*
 * This LaunchStepException is open, so subclasses can specialise it, and its message has a
 * default.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.ui.launch.steps.LaunchStepException

open class MdmInfoUnavailableException(
    override val message: String = "MDM data is not available",
) : LaunchStepException(message)

package com.amazon.enterprise.access.android.ui.launch.steps

/**
 * Exception raised when the data key is not yet generated
 *
 * @param message Exception message
 */
open class DataKeyNotGeneratedException(
    override val message: String = "Data key not yet generated"
) : LaunchStepException(message)

package com.amazon.enterprise.access.android.guard

/**
 * Local device check for ability to complete flows results in exception for appropriate feedback.
 */
class DeviceNotAllowedException(override val message: String = "Device not allowed detected locally"): Exception(
    message
)

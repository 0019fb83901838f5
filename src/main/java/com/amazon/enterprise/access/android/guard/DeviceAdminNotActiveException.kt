package com.amazon.enterprise.access.android.guard

/**
 * Exception thrown when the device admin is not active
 */
class DeviceAdminNotActiveException(override val message: String = "Device admin is not active"): Exception(message)

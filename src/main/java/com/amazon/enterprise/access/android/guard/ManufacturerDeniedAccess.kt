package com.amazon.enterprise.access.android.guard

/**
 * Thrown when the device's manufacturer has been denied access.
 */
class ManufacturerDeniedAccess(override val message: String = "This device manufacturer has been denied access.") : Exception(message)

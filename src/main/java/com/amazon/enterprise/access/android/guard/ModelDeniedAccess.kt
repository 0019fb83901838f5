package com.amazon.enterprise.access.android.guard

/**
 * Thrown when the device's model has been denied access.
 */
class ModelDeniedAccess(override val message: String = "This device model has been denied access.") : Exception(message)

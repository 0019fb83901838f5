package com.amazon.enterprise.access.android.guard

/**
 * This exception is thrown when the device key material compliance has failed.
 */
class KeyMaterialComplianceException(
    override val message: String = "Device key material compliance has failed",
) :
    Exception(message)

package com.amazon.enterprise.access.android.shared.biometric

/**
 * Base exception class for biometric authentication errors.
 */
open class BiometricAuthException(
    override val message: String,
) : Exception(message)

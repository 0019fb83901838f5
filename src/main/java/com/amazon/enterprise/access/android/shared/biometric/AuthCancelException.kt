package com.amazon.enterprise.access.android.shared.biometric

/**
 * Exception thrown when the user cancels biometric authentication.
 *
 * @property message Human-readable description of the exception
 */
class AuthCancelException(
    override val message: String,
) : BiometricAuthException(message)

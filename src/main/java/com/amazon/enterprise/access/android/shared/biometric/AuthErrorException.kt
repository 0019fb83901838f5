package com.amazon.enterprise.access.android.shared.biometric

/**
 * Exception thrown when biometric authentication fails due to unexpected errors
 * outside the standard cancellation or lockout scenarios.
 *
 * @property message Human-readable description of the exception
 */
class AuthErrorException(
    override val message: String,
) : BiometricAuthException(message)

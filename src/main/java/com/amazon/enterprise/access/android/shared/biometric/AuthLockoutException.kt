package com.amazon.enterprise.access.android.shared.biometric

/**
 * Exception thrown when biometric authentication is locked out.
 *
 * @property message Human-readable description of the exception
 */
class AuthLockoutException(
    override val message: String,
) : BiometricAuthException(message)

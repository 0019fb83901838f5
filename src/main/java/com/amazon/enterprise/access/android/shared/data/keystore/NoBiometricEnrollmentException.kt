package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Exception thrown when no biometric enrollment is found on the device
 */
class NoBiometricEnrollmentException(
    override val message: String? = "No enrolled biometrics found",
) : Exception(message)

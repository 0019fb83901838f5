package com.amazon.enterprise.access.android.shared.biometric

/**
 * Exception thrown when biometric operations are attempted but no biometric credentials
 * are enrolled on the device.
 *
 * @property message Human-readable description of the exception
 */
class BiometricsNotEnrolledException(
    override val message: String = "No biometrics enrolled",
) : BiometricAuthException(message)

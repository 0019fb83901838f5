package com.amazon.enterprise.access.android.guard

/**
 * Exception that may be thrown when the password complexity level on the device is too low.
 */
class PasswordComplexityLowException(
    override val message: String? = "Password complexity is low",
) :
    Exception(message)

package com.amazon.enterprise.access.android.guard

/**
 * This exception is thrown when the password is not sufficient
 */
class InsufficientPasswordException(
    override val message: String? = "Password not sufficient",
) :
    Exception(message)

package com.amazon.enterprise.access.android.net

/**
 * Exception class representing 400 - Bad Request
 */
class BadRequestException(
    override val message: String? = "400 - Bad Request"
) : NetworkException(message)

package com.amazon.enterprise.access.android.net

/**
 *    An exception raised when a request is rejected as unauthorized.
 */
class UnauthorizedRequestException(override val message: String = "Unauthorized Request") : NetworkException(message)

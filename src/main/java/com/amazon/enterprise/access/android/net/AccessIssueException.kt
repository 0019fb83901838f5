package com.amazon.enterprise.access.android.net

/**
 * Exception class representing 401/403 - Access unauthorized/Forbidden
 */
class AccessIssueException(
    override val message: String? = "401/403 - Access unauthorized/Forbidden"
) : NetworkException(message)

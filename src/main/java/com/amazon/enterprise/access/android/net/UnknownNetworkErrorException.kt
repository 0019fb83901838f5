package com.amazon.enterprise.access.android.net

/**
 * Thrown for a failed network call that none of the other [NetworkException]s covers; [statusCode]
 * is 600 when no HTTP status is available.
 */
class UnknownNetworkErrorException(
    val statusCode: Int,
    val networkTimeMs: Long,
    val headers: Map<String, String>,
) : NetworkException("$statusCode - Unknown Network Error")

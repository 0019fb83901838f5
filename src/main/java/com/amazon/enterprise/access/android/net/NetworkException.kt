package com.amazon.enterprise.access.android.net

/**
 * Thrown when there is an issue with the network call
 */
open class NetworkException(override val message: String?) : Exception(message)

package com.amazon.enterprise.access.android.shared.metrics

/**
 * An exception thrown when internet is not available.
 */
open class InternetUnavailableException(override val message: String = "Internet is not available") : Exception(message)

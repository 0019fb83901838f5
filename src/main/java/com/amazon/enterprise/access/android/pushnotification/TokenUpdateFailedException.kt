package com.amazon.enterprise.access.android.pushnotification

/**
 * Sending the TokenUpdate claim to PDM failed; the message keeps the cause.
 */
class TokenUpdateFailedException(message: String) : Exception(message)

package com.amazon.enterprise.access.android.pushnotification

/**
 * Registering the push token with PDM failed; the message keeps the cause.
 */
class RegisterPushTokenFailedException(message: String) : Exception(message)

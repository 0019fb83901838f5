/*
 * Thrown when a JWT payload cannot be parsed, with a default message.
 */
package com.amazon.enterprise.access.android.data.device

class InvalidJWTException(
    override val message: String = "Unable to parse JWT, could not parse payload"
) : Exception(message)

/*
 * Exception for an invalid signature, with a default message that callers can replace.
 */
package com.amazon.enterprise.access.android.data.pdm

class InvalidSignatureException(
    override val message: String = "Invalid signature",
) : Exception(message)

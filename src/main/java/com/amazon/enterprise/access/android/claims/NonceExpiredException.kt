/*
 * Open, so other exceptions can extend it. It has a default message.
 */
package com.amazon.enterprise.access.android.claims

open class NonceExpiredException(
    override val message: String = "Nonce Not valid to send to PDM"
) : Exception(message)

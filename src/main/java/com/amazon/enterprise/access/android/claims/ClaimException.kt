/*
 * Base exception for claim failures; it is open for subclasses and requires a message.
 */
package com.amazon.enterprise.access.android.claims

open class ClaimException(override val message: String) : Exception(message)

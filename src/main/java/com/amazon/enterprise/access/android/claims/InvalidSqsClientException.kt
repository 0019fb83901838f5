/*
 * Exception with a default message that the thrower can override.
 */
package com.amazon.enterprise.access.android.claims

class InvalidSqsClientException(
    override val message: String = "Unable to instantiate SQS client"
) : Exception(message)

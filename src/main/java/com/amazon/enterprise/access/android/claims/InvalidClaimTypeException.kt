/*
 * Thrown by getDataClaimBuilder for unmapped claim types, with a default message.
 */
package com.amazon.enterprise.access.android.claims

class InvalidClaimTypeException(
    override val message: String = "Invalid Claim Type"
) : Exception(message)

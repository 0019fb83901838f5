/*
 * Exception carrying a fixed default message unless the thrower supplies another.
 */
package com.amazon.enterprise.access.android.claims

class InvalidClaimSubmissionResponseException(
    override val message: String = "Claim Submission validation failed"
) : Exception(message)

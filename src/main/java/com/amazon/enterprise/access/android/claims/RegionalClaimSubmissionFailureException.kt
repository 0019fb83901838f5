/*
 * Exception for one region's failed claim submission, with a default message.
 */
package com.amazon.enterprise.access.android.claims

class RegionalClaimSubmissionFailureException(
    override val message: String = "Claim Submission to a region failed"
) : Exception(message)

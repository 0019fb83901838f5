/*
 * Signals a failed claim submission; periodic sending logs it, then continues.
 */
package com.amazon.enterprise.access.android.claims

/**
 * The message is passed on to Exception, so both report the same text.
 */
class ClaimSubmissionFailureException(
    override val message: String = "Claim Submission failed",
) : Exception(message)

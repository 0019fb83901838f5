package com.amazon.enterprise.access.android.claims

/**
 * CmsClaimSender passes this the string returned by JsonWebToken.generateJWT, unchanged.
 */
interface ClaimSubmissionClient {
    /**
     * Submit the given claim string.
     *
     * @param jwtClaim The jwt signed claim in the form of string to be sent.
     */
    suspend fun submitClaim(jwtClaim: String)
}

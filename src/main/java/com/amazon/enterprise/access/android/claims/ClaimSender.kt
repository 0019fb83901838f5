package com.amazon.enterprise.access.android.claims

/**
 * An interface which describes the behavior of a class which is expected to
 * collect and send claims.
 */
interface ClaimSender {
    /**
     * Generate Claim for the given claim type and sign it and
     * return the signed claim as a string.
     *
     * @param claimType The type of claim to be sent.
     * @return: signed claim
     */
    suspend fun generateSignedClaim(claimType: ClaimType): String

    /**
     * Generate Signed JWT for the given claim type and sign it and
     * return the jwt token as a string.
     *
     * @param claimTypeList List of claim types(capinfo, root detection) to be included in jwt.
     * @return Signed JWT Token.
     */

    suspend fun generateSignedJwt(claimTypeList: List<ClaimType>): String

    /**
     * Send or submit the given claim. The implementation for how the claim will be sent is left
     * to the implementing class.
     *
     * @param signedClaim The signed claim to be sent.
     */
    suspend fun sendClaim(signedClaim: String)

    /**
     * Automatically collects and sends claims based on the implementing class's logic.
     *
     * @param claimTypeList The types of claims to be sent.
     */
    suspend fun sendPeriodicClaims(claimTypeList: List<ClaimType>)
}

package com.amazon.enterprise.access.android.claims

/**
 * Implementations return the compact, serialized form of the signed token.
 */
interface JsonWebToken {
    /**
     * Generates a signed JWT token
     *
     * @param keyName name of the key pair whose private key is used for signing
     * @param claim JSON claim to sign as a signed JWT
     */
    suspend fun generateJWT(keyName: String, claim: String): String
}

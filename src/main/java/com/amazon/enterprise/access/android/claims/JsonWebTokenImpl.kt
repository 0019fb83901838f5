/*
 * Turns a JSON claim string into a compact signed JWT using ES256. The key pair named by keyName
 * is loaded from KeyStoreHelper on every call, and the claim string is used unchanged as the
 * payload.
 */
package com.amazon.enterprise.access.android.claims

import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.security.KeyPair

class JsonWebTokenImpl(private val keystore: KeyStoreHelper) : JsonWebToken {
    private val tag: String = JsonWebTokenImpl::class.java.simpleName

    override suspend fun generateJWT(keyName: String, claim: String): String {
        Logger.verbose(tag, "Retrieving Key material for Signing JWT")
        // ES256 signing needs an elliptic-curve private key, so the stored pair must be of that
        // type.
        val keyPair: KeyPair = keystore.loadKeyMaterial(keyName)
        Logger.verbose(tag, "Signing claim as JWT: $claim")
        val jwt = Jwts
            .builder()
            .setPayload(claim)
            .signWith(SignatureAlgorithm.ES256, keyPair.private)
            .compact()

        return jwt
    }
}

package com.amazon.enterprise.access.android.shared.data.keystore

import java.security.KeyPair

/**
 * Interface for CSR Helper
 */
interface CsrHelper {
    /**
     * Used to generate legacy Certificate Signing Request
     * @param keyPair [KeyPair]
     * @return A String holding CSR
     */
    suspend fun generateCmsCSR(keyPair: KeyPair): String

    /**
     * Used to generate Certificate Signing Request for generating
     * certificate using SCEP Server.
     *
     * @param uuid Device uuid
     * @param challengePwd Password for challenging authenticity of the request
     * @return CSR generated using parameters provided
     */
    suspend fun generateScepCSR(keyPair: KeyPair, uuid: String, challengePwd: String): String
}

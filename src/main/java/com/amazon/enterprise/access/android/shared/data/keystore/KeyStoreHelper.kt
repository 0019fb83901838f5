package com.amazon.enterprise.access.android.shared.data.keystore

import java.security.KeyPair
import java.security.cert.X509Certificate
import javax.crypto.SecretKey

/**
 * Interface for Key Store Helper
 */
interface KeyStoreHelper {
    /**
     * Generated key material stored in the app keystore and master device keystore
     *
     * @param name Alias associated with key material
     * @return [KeyPair]
     */

    suspend fun generateKeyMaterial(name: String): KeyPair

    /**
     * Generate symmetric key and save them into the app keystore
     *
     * @param name The name of the key
     * @return the generated symmetric key
     */
    suspend fun generateSymmetricKeyMaterial(name: String): SecretKey

    /**
     * Generate Flagpost key and save it into shared preferences
     *
     * @param name the name of the key
     * @return the generated Flagpost key
     */
    suspend fun generateFlagPostKeyMaterial(name: String): SecretKey

    /**
     * Load key material associated with the provided name
     * from master device and return the instance of [KeyPair]
     * @param name Alias associated with key material
     * @return [KeyPair]
     */
    suspend fun loadKeyMaterial(name: String): KeyPair

    /**
     * Load symmetric key material from the device's keystore
     *
     * @param name Alias associated with the key
     * @return [SecretKey] secret key for usage
     */
    suspend fun loadSymmetricKeyMaterial(name: String): SecretKey

    /**
     * Load Flagpost key material from shared pref
     *
     * @param name Flagpost name
     * @return [SecretKey] secret key for usage
     */
    suspend fun loadFlagpostKeyMaterial(name: String): SecretKey

    /**
     * Delete key material associated with the provided name
     * @param name Alias associated with key material
     */
    suspend fun deleteKeyMaterial(name: String)

    /**
     * Used to get self signed X509 certificate
     *
     * @param name Alias
     * @return [X509Certificate]
     *
     */
    suspend fun getSelfSignCertificate(name: String): X509Certificate

    /**
     * Used to retrieve X509 certificate
     *
     * @param name Alias
     * @return [X509Certificate]
     */
    suspend fun getIssuedCertificate(name: String): X509Certificate?

    /**
     * Used to store X509 certificate against certain [name]
     *
     * @name Alias
     * @certificate Certificate to be stored
     */
    suspend fun storeIssuedCertificate(name: String, certificate: X509Certificate)
}

package com.amazon.enterprise.access.android.shared.crypto

/**
 * Every input and output is a Base64 string. Decrypt only reverses encrypt when both use the same
 * provider key. A key provider must be set before encrypt or decrypt runs, while generateRandomKey
 * needs none.
 */
interface SymmetricHelper {

    /**
     * Generates a random key and returns it as a Base64-encoded string.
     *
     * @return Base64-encoded random key
     */
    suspend fun generateRandomKey(): String

    /**
     * Encrypts a Base64-encoded value using AES/GCM with a securely generated IV.
     *
     * @param value The Base64-encoded value to encrypt
     * @return The encrypted text as a Base64-encoded string
     * @throws GeneralSecurityException If error occurs during encryption process
     */
    suspend fun encrypt(value: String): String

    /**
     * Decrypts an encrypted Base64-encoded string using AES/GCM.
     *
     * @param value The encrypted text (Base64-encoded)
     * @return The decrypted value as a Base64-encoded string
     * @throws GeneralSecurityException If error occurs during decryption process
     */
    suspend fun decrypt(value: String): String

    /**
     * Sets the key provider used for encryption and decryption operations
     *
     * @param keyProvider The KeyProvider implementation to get the crypto key
     */
    fun setKeyProvider(keyProvider: KeyProvider)
}

package com.amazon.enterprise.access.android.shared.crypto

import android.util.Base64
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The encrypted output is laid out as a 4-byte IV length, then the IV, then the ciphertext with
 * the GCM tag appended, all Base64-encoded as one string.
 */
class SymmetricHelperImpl() : SymmetricHelper {

    /**
     * This constructor saves a separate setKeyProvider call before first use.
     */
    constructor(keyProvider: KeyProvider) : this() {
        this.keyProvider = keyProvider
    }

    private val tag = SymmetricHelperImpl::class.java.simpleName

    // SecureRandom byte length for IV
    private val ivLength = 12

    /**
     * The GCM authentication tag length in bits.
     * This controls the authentication strength of the encryption.
     */
    private val tagLength = 128

    /**
     * The key length in bytes.
     * This is used when generating random keys.
     */
    private val keyLength = 64

    /**
     * The algorithm used for key generation and encryption (AES).
     */
    private val algorithm = "AES"

    /**
     * The transformation string specifying the cipher configuration.
     */
    private val transformation = "AES/GCM/NoPadding"

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so encrypt
     * or decrypt fails until a provider is set.
     */
    private lateinit var keyProvider: KeyProvider

    /**
     * Generates a random key and returns it as a Base64-encoded string.
     *
     * @return Base64-encoded random key
     */
    override suspend fun generateRandomKey(): String {
        val secureRandom = SecureRandom()
        val keyBytes = ByteArray(keyLength)
        secureRandom.nextBytes(keyBytes)
        // The 64 random bytes encode to 88 Base64 characters.
        return Base64.encodeToString(keyBytes, Base64.NO_WRAP)
    }

    /**
     * Encrypts a Base64-encoded value using AES/GCM with a securely generated IV.
     *
     * @param value The Base64-encoded value to encrypt
     * @return The encrypted text as a Base64-encoded string
     * @throws GeneralSecurityException If error occurs during encryption process
     */
    override suspend fun encrypt(value: String): String {
        Logger.info(tag, "Encrypting value")
        // A fresh IV is drawn on each call, because reusing an IV with the same key under GCM
        // breaks its confidentiality and integrity.
        val iv = generateIv()
        val encryptedValue = performCryptoOperation(Cipher.ENCRYPT_MODE, Base64.decode(value, Base64.NO_WRAP), iv)
        // The 4 extra bytes hold the Int length prefix. For example, a 12-byte IV and a 5-byte
        // payload give 5 + 16 tag bytes, so the total is 4 + 12 + 21 = 37 bytes.
        val byteBuffer = ByteBuffer.allocate(4 + iv.size + encryptedValue.size)
        // ByteBuffer is big-endian by default, and decrypt reads the prefix with getInt in the
        // same order.
        byteBuffer.putInt(iv.size)
        byteBuffer.put(iv)
        byteBuffer.put(encryptedValue)
        Logger.info(tag, "Encrypted value successfully")
        return Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP)
    }

    /**
     * Decrypts an encrypted Base64-encoded string using AES/GCM.
     *
     * @param value The encrypted text (Base64-encoded)
     * @return The decrypted value as a Base64-encoded string
     * @throws GeneralSecurityException If error occurs during decryption process
     */
    override suspend fun decrypt(value: String): String {
        Logger.info(tag, "Decrypting value")
        val byteBuffer = ByteBuffer.wrap(Base64.decode(value, Base64.NO_WRAP))
        // The IV size comes from the prefix rather than ivLength. Input that is too short makes
        // the following get calls throw BufferUnderflowException.
        val iv = ByteArray(byteBuffer.getInt())
        byteBuffer.get(iv)
        // The remaining bytes include the 16-byte tag. doFinal checks the tag and throws
        // AEADBadTagException if the key or data don't match.
        val encryptedValue = ByteArray(byteBuffer.remaining())
        byteBuffer.get(encryptedValue)
        val decryptedValue = performCryptoOperation(Cipher.DECRYPT_MODE, encryptedValue, iv)
        Logger.info(tag, "Decrypted value successfully")
        return Base64.encodeToString(decryptedValue, Base64.NO_WRAP)
    }

    /**
     * Generates a secure IV for the shared secret
     *
     * @return securely generated random IV byte array
     */
    private fun generateIv(): ByteArray {
        val iv = ByteArray(ivLength)
        SecureRandom().nextBytes(iv)
        return iv
    }

    /**
     * get the key from Key provider and do the encryption or decryption
     *
     * @param cipherOperationMode: either Cipher.ENCRYPT_MODE to encrypt or Cipher.DECRYPT_MODE
     * @param payload: the payload which needs to be encrypted or decrypted
     * @param iv: the iv that needs to be used in the cypher
     * @return encrypted or decrypted payload byte array
     */
    private suspend fun performCryptoOperation(cipherOperationMode: Int, payload: ByteArray, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        // The key is fetched from the provider on every operation, so a provider swap takes effect
        // on the next call.
        var secretKey = keyProvider.getCryptoKey()
        val decodedSecretKey = Base64.decode(secretKey, Base64.NO_WRAP)
        val gcmParameterSpec = GCMParameterSpec(tagLength, iv)

        cipher.init(cipherOperationMode, SecretKeySpec(decodedSecretKey, algorithm), gcmParameterSpec)
        val result = cipher.doFinal(payload)

        // Zero out the decoded key bytes after use
        Arrays.fill(decodedSecretKey, 0.toByte())

        return result
    }

    override fun setKeyProvider(keyProvider: KeyProvider) {
        this.keyProvider = keyProvider
    }
}

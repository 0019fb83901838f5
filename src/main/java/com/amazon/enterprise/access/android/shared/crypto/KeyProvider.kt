/*
 * Supplies a symmetric key as a string, on demand; SymmetricHelperImpl calls it on every encrypt
 * and decrypt and Base64-decodes the result into the AES key for its GCM cipher.
 */
package com.amazon.enterprise.access.android.shared.crypto

import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface KeyProvider {

    /**
     * SymmetricHelperImpl catches none of these, so they reach its encrypt and decrypt callers.
     */
    @Throws(
        KeyStoreMaterialNotFoundException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    suspend fun getCryptoKey(): String
}

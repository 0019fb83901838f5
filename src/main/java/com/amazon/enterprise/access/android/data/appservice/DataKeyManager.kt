/*
 * Declares how a locally held data key is managed: check whether a legacy key needs migrating,
 * check whether a key exists, create or migrate one, then read it. Reading alone declares the
 * keystore-missing and algorithm-parameter exceptions; creation and migration declare only cipher
 * and key failures.
 */
package com.amazon.enterprise.access.android.data.appservice

import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface DataKeyManager {
    /**
     * Get the Data Key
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
    /**
     * Can throw KeyStoreMaterialNotFoundException, so a key should exist first; KeyProviderImpl
     * ensures this by migrating or generating before it reads.
     */
    suspend fun getDataKey(): String

    /**
     * Is the DataKey Created
     */
    suspend fun isDataKeyCreated(): Boolean

    /**
     * Generates new Data Key
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    suspend fun generateDataKey()

    /**
     * Checks whether the migration is needed
     */
    suspend fun isMigrationNeeded(): Boolean

    /**
     * Migrates a legacy data key to the local implementation
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * KeyProviderImpl calls this in place of generateDataKey whenever isMigrationNeeded is true.
     */
    suspend fun migrateLegacyDataKeyToLocal()
}

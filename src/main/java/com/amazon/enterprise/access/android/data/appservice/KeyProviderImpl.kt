/*
 * Supplies the crypto key by delegating to a DataKeyManager, making sure a key exists before
 * reading it. Each call migrates a legacy key or generates a new one if needed, then returns the
 * stored key.
 */
package com.amazon.enterprise.access.android.data.appservice

import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class KeyProviderImpl(
    private val dataKeyManager: DataKeyManager,
) : KeyProvider {

    @Throws(
        KeyStoreMaterialNotFoundException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    override suspend fun getCryptoKey(): String {
        Logger.debug(logTag(), "Fetching data-key")

        // Migration wins: when it is needed, isDataKeyCreated is not consulted; generation happens
        // only when no migration is needed and no key exists yet.
        if (dataKeyManager.isMigrationNeeded()) {
            dataKeyManager.migrateLegacyDataKeyToLocal()
        } else if (!dataKeyManager.isDataKeyCreated()) {
            dataKeyManager.generateDataKey()
        }

        // Reached on every path, so getDataKey failures reach the caller as declared.
        return dataKeyManager.getDataKey()
    }
}

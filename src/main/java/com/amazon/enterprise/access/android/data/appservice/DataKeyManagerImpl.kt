/*
 * Keeps a data key as text, encrypted with AES-GCM under a key held by KeyStoreHelper, and stores
 * the IV and ciphertext as Base64 strings in preferences. The key comes either from a new random
 * AES-256 key or, during migration, from the server's legacy key for a stored version number. Both
 * sources go through storeEncryptedDataKey, and getDataKey reverses it with the same alias, IV and
 * ciphertext. The presence of the version preference is what marks a pending migration.
 */
package com.amazon.enterprise.access.android.data.appservice

import android.util.Base64
import com.amazon.enterprise.access.android.data.appservice.models.DataKeyGetResponse
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.recordEventMetric
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import com.amazon.enterprise.access.android.utils.Utils
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class DataKeyManagerImpl(
    private val appServiceClient: AppServiceClient,
    private val preferencesHelper: PreferencesHelper,
    private val keyStoreHelper: KeyStoreHelper
) : DataKeyManager {
    /**
     * Alias of the keystore key that encrypts the data key; storeEncryptedDataKey passes the same
     * text as a literal.
     */
    private val DATA_KEY_ALIAS = "data-key-alias"
    private val DATA_KEY_IV = "data-key-iv"
    private val DATA_KEY_ENCRYPTED = "data-key-encrypted"
    /**
     * Holds the legacy key version as a decimal string; migration deletes it once the key is
     * stored locally.
     */
    private val CRYPTO_KEY_VERSION_KEY = "aea-crypto-version"

    override suspend fun generateDataKey() {
        Logger.verbose(logTag(), "Generating data-key")
        val dataKey = generateRandomKey()
        storeEncryptedDataKey(dataKey)
    }

    /**
     * Needs generateDataKey or a migration to have run first, or the preference reads fail. The
     * result is the same text that was encrypted.
     */
    override suspend fun getDataKey(): String {
        Logger.verbose(logTag(), "Decrypting data-key")
        val key = keyStoreHelper.loadSymmetricKeyMaterial(DATA_KEY_ALIAS) as SecretKey
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val ivString = preferencesHelper.getStringValue(DATA_KEY_IV)
        val iv = Base64.decode(ivString, Base64.DEFAULT)
        // The 128-bit tag length matches the default tag of the encrypting cipher, so doFinal
        // checks the tag and throws if it does not match.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
        val encryptedDataKeyString = preferencesHelper.getStringValue(DATA_KEY_ENCRYPTED)
        val encryptedDataKey = Base64.decode(encryptedDataKeyString, Base64.DEFAULT)
        val decryptedDataKey = cipher.doFinal(encryptedDataKey)
        val dataKey = String(decryptedDataKey)
        Logger.verbose(logTag(), "Decrypted data-key")
        return dataKey
    }

    override suspend fun isDataKeyCreated(): Boolean {
        try {
            Logger.verbose(logTag(), "Checking if data key is generated")
            // Only the ciphertext entry is checked; it is written after the IV, so its presence
            // implies both exist.
            preferencesHelper.getStringValue(DATA_KEY_ENCRYPTED)
            return true
        } catch (e: KeyNotFoundException) {
            Logger.verbose(logTag(), "data-key not found locally")
            return false
        }
    }

    override suspend fun isMigrationNeeded(): Boolean {
        val isMigrationNeeded = preferencesHelper.containsKey(CRYPTO_KEY_VERSION_KEY)
        // True only while the version preference exists.
        Logger.verbose(isMigrationNeeded.logTag(), "Migration needed for data-key: $isMigrationNeeded")
        return isMigrationNeeded
    }

    override suspend fun migrateLegacyDataKeyToLocal() {
        Logger.verbose(logTag(), "Migrating data-key from server to local storage")
        recordEventMetric(EventName.DATA_KEY_MIGRATION_STARTED)
        try {
            // The fallback lambda is never invoked, so a missing version ends the migration silently.
            getDataKeyVersion()?.let { dataKeyVersion ->
                val dataKey = getLegacyDataKeyFromServer(dataKeyVersion)
                Logger.verbose(logTag(), "Remote data-key fetched from server: $dataKeyVersion")
                storeEncryptedDataKey(dataKey)
                Logger.verbose(logTag(), "Data key stored locally")
                preferencesHelper.removeKey(CRYPTO_KEY_VERSION_KEY)
                recordEventMetric(EventName.DATA_KEY_MIGRATION_SUCCESS)
            } ?: { throw IllegalStateException("Invalid state. Data key version must have been present at this point!") }
        } catch (e: Exception) {
            Logger.error(logTag(), "Data-key migration failed $e")
            recordEventMetric(EventName.DATA_KEY_MIGRATION_FAILURE)
            throw e
        }
    }

    private fun generateRandomKey(): String {
        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)
        val secretKey = keyGenerator.generateKey()
        // 256 bits is 32 bytes, which encodes to 44 Base64 characters; this string, not the raw
        // bytes, is what gets encrypted.
        return Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)
    }

    private suspend fun getLegacyDataKeyFromServer(dataKeyVersionNumber: Int): String {
        val identifier = preferencesHelper.getStringValue("identifier")
        val getResponseString = appServiceClient.dispatch(
            AppServiceEndpoint.GET_DATA_KEY_URL,
            mapOf("version" to dataKeyVersionNumber.toString(), "clean_up" to "false"),
            Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        )
        val getResponse = Utils.fromJson(getResponseString, DataKeyGetResponse::class.java) as DataKeyGetResponse

        Logger.info(logTag(), "Got fetchDataKey result")

        return getResponse.dataKey
    }

    private suspend fun getDataKeyVersion(): Int? {
        return try {
            val versionString = preferencesHelper.getStringValue(CRYPTO_KEY_VERSION_KEY)
            // toInt throws NumberFormatException for text like "v2", and this catch does not
            // handle it.
            versionString.toInt()
        } catch (e: KeyNotFoundException) {
            null
        }
    }

    private suspend fun storeEncryptedDataKey(dataKey: String) {
        Logger.verbose(logTag(), "Encrypting generated data-key")
        // A new keystore key is made under this alias on every call, so any earlier IV and
        // ciphertext can no longer be decrypted and are overwritten below.
        val key = keyStoreHelper.generateSymmetricKeyMaterial("data-key-alias") as SecretKey
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The IV comes from the cipher after init in encrypt mode and must be kept, because
        // getDataKey needs it to decrypt.
        val iv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
        val encryptedData =
            Base64.encodeToString(cipher.doFinal(dataKey.toByteArray()), Base64.DEFAULT)
        Logger.verbose(logTag(), "Encrypted data-key $encryptedData")

        // The IV is written before the ciphertext, because isDataKeyCreated treats a present
        // ciphertext as a complete key.
        preferencesHelper.storeStringValue(DATA_KEY_IV, iv)
        preferencesHelper.storeStringValue(DATA_KEY_ENCRYPTED, encryptedData)
    }
}

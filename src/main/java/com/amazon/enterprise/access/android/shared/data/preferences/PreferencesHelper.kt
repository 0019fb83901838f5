package com.amazon.enterprise.access.android.shared.data.preferences

/**
 * Helper interface class for managing shared preferences
 */
interface PreferencesHelper {
    /**
     * Clears all the stored key value pairs in preferences
     */
    suspend fun clear()

    /**
     * Checks whether given key exist in the preferences or not
     */
    suspend fun containsKey(key: String):Boolean

    /**
     * Returns the [key] boolean object
     */
    suspend fun getBooleanValue(key: String): Boolean

    /**
     * Returns the [key] boolean object,
     * If [key] not found, [defaultValue] will be returned
    */
    suspend fun getBooleanValue(key: String, defaultValue: Boolean): Boolean

    /**
     * Returns the [key] Long object,
     * If [key] not found, [defaultValue] will be returned
     */
    suspend fun getLongValue(key: String, defaultValue: Long): Long

    /**
     * Returns the [key] Long object
     */
    @Throws(KeyNotFoundException::class, UnsupportedValueTypeException::class)
    suspend fun getLongValue(key: String): Long
    /**
     * Returns the [key] string object, if [key] not found, return [defaultValue]
     */
    suspend fun getStringValue(key: String,  defaultValue: String): String
    /**
     * Returns the [key] string object
     */
    suspend fun getStringValue(key: String): String

    /**
     * Remove given [key] from the preferences
     */
    suspend fun removeKey(key: String)

    /**
     * Stores the [value] against the [key] in preferences
     */
    suspend fun storeBooleanValue(key: String, value: Boolean)

    /**
     * Stores the [value] against the [key] in preferences
     */
    suspend fun storeLongValue(key: String, value: Long)

    /**
     * Stores the [value] against the [key] in preferences
     */
    suspend fun storeStringValue(key: String, value: String)

}

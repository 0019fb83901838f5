/*
 * Stores and reads boolean, long and string settings in one private SharedPreferences file opened
 * at construction. Each strict getter throws KeyNotFoundException for an absent key and turns a
 * ClassCastException from a differently typed stored value into UnsupportedValueTypeException.
 * Each overload that takes a default calls its strict getter and returns the default on any
 * exception. Stores and removals apply their edits asynchronously, while clear commits
 * synchronously.
 */
package com.amazon.enterprise.access.android.shared.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * Implementation of [PreferencesHelper] which uses below Shared preference to handle user preferences,
 * [SharedPreferences]
 */
open class PreferencesHelperImpl(appContext: Context) : PreferencesHelper {
    private val tag = PreferencesHelperImpl::class.java.simpleName

    private val mSharedPreferencesFileName = "ForesAppPreferences"
    /**
     * Fallback passed to getString, so that an absent key can be told apart from a stored string;
     * a stored value equal to it also counts as absent.
     */
    private val mDefaultValue = "DEFAULT"


    /**
     * If this is null, the getters and containsKey throw a plain Exception, while stores, removals
     * and clear do nothing.
     */
    private var userPreferences: SharedPreferences? = null


    init {
        userPreferences = appContext.getSharedPreferences(
            mSharedPreferencesFileName,
            Context.MODE_PRIVATE
        )

    }


    override suspend fun clear() {

        Logger.verbose(tag, "Clearing Preferences")

        val editor = userPreferences?.edit()
        editor?.clear()
        // commit writes to disk before returning, so the cleared state is saved once clear
        // finishes.
        editor?.commit()
    }

    override suspend fun containsKey(key: String): Boolean {
        return userPreferences?.contains(key) ?: throw Exception("Unable to retrieve userPreferences")
    }

    override suspend fun getBooleanValue(key: String): Boolean {
        userPreferences?.let {
            // The presence check is needed because the fallback false passed to getBoolean looks
            // the same as a stored false.
            if (!it.contains(key)) {
                throw KeyNotFoundException()
            }
            return try {
                // Throws ClassCastException when the key holds another type, for example a string.
                it.getBoolean(key, false)
            } catch (e: ClassCastException) {
                throw UnsupportedValueTypeException()
            }
        }
        throw Exception("Unable to retrieve userPreferences")
    }

    override suspend fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return try {
            // Any exception falls back to defaultValue, including the plain Exception thrown when
            // userPreferences is null.
            getBooleanValue(key)
        } catch (e: Exception) {
            defaultValue
        }
    }

    @Throws(KeyNotFoundException::class, UnsupportedValueTypeException::class)
    override suspend fun getLongValue(key: String): Long {
        userPreferences?.let {
            if (!it.contains(key)) {
                throw KeyNotFoundException()
            }
            return try {
                // The fallback 0 is never returned, because absence is rejected above.
                val value = it.getLong(key, 0)
                value
            } catch (e: ClassCastException) {
                throw UnsupportedValueTypeException()
            }
        }
        throw Exception("Unable to retrieve userPreferences")
    }

    override suspend fun getLongValue(key: String, defaultValue: Long): Long {
        return try {
            getLongValue(key)
        } catch (e: Exception) {
            defaultValue
        }
    }

    override suspend fun getStringValue(key: String): String {
        try {
            // No contains check here: a missing key yields the fallback, so the code falls through
            // to KeyNotFoundException.
            userPreferences?.getString(key, mDefaultValue)?.let {
                if (it != mDefaultValue) {
                    return it
                }
            }
        } catch (e: ClassCastException) {
            throw UnsupportedValueTypeException()
        }

        throw KeyNotFoundException()

    }

    override suspend fun getStringValue(key: String, defaultValue: String): String {
        return try {
            getStringValue(key)
        } catch (e: Exception) {
            defaultValue
        }
    }

    override suspend fun removeKey(key: String) {

        Logger.verbose(tag, "Removing key: $key")

        val editor = userPreferences?.edit()
        editor?.remove(key)
        // apply updates the in-memory map at once and writes to disk in the background.
        editor?.apply()
    }

    override suspend fun storeBooleanValue(key: String, value: Boolean) {
        val editor = userPreferences?.edit()
        editor?.putBoolean(key, value)
        editor?.apply()
    }

    override suspend fun storeLongValue(key: String, value: Long) {
        val editor = userPreferences?.edit()
        editor?.putLong(key, value)
        editor?.apply()
    }

    override suspend fun storeStringValue(key: String, value: String) {
        val editor = userPreferences?.edit()
        editor?.putString(key, value)
        editor?.apply()
    }

}

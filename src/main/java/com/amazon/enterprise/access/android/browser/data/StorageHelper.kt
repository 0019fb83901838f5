/*
 * Declares suspending operations that clear stored browser data by location, by single keyed
 * entry, or for cookies.
 */
package com.amazon.enterprise.access.android.browser.data

interface StorageHelper {
    suspend fun clearLocations(locations: List<StorageLocations>)
    suspend fun clearStorageEntry(scope: String, storageArea: String, keyName: String)
    suspend fun clearCookies()
}

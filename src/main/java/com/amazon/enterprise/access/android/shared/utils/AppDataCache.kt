/*
 * Contract for a suspending key-value cache whose get and remove report missing keys by throwing.
 */
package com.amazon.enterprise.access.android.shared.utils

interface AppDataCache<K, T> {
    suspend fun put(key: K, value: T)

    @Throws(ItemNotInCacheException::class)
    suspend fun get(key: K): T?

    @Throws(KeyNotInCacheException::class)
    suspend fun remove(key: K)
}

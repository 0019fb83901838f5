/*
 * Holds entries in a plain in-memory map, and treats a key as present only when it maps to a
 * non-null value.
 */
package com.amazon.enterprise.access.android.shared.utils

class AppDataCacheImpl<K, T> : AppDataCache<K, T> {

    private var cache: MutableMap<K, T?> = mutableMapOf()

    override suspend fun put(key: K, value: T) {
        cache[key] = value
    }

    @Throws(ItemNotInCacheException::class)
    override suspend fun get(key: K): T? {
        return cache[key] ?: throw ItemNotInCacheException()
    }

    @Throws(KeyNotInCacheException::class)
    override suspend fun remove(key: K) {
        // Uses get as the presence check and turns its exception into KeyNotInCacheException, so
        // removing an absent key fails instead of doing nothing.
        try {
            get(key)
        } catch (e: ItemNotInCacheException) {
            throw KeyNotInCacheException()
        }

        cache.remove(key)
    }
}

/*
 * Thrown by the cache's get when a key has no non-null value.
 */
package com.amazon.enterprise.access.android.shared.utils

class ItemNotInCacheException(
    override val message: String? = "Item not found in cache",
) : Exception(message)

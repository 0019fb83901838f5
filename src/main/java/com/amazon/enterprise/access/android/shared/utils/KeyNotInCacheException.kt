/*
 * Thrown by the cache's remove when the key is absent.
 */
package com.amazon.enterprise.access.android.shared.utils

class KeyNotInCacheException(
    override val message: String? = "Key not found in cache",
) : Exception(message)

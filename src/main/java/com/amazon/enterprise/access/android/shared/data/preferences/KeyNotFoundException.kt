package com.amazon.enterprise.access.android.shared.data.preferences

/**
 * KeyNotFoundException the exception which is thrown when given key doesn't exist.
 */
class KeyNotFoundException : Exception("Specified key is not found")

package com.amazon.enterprise.access.android.shared.data.preferences

/**
 * UnsupportedValueTypeException the exception which is thrown when type returned is different than what asked.
 */
class UnsupportedValueTypeException : Exception("Unsupported value type")

package com.amazon.enterprise.access.android.data.device

/**
 * Error key
 */
internal const val ERROR_KEY = "error"

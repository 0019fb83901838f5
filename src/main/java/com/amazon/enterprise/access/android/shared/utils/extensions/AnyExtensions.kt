package com.amazon.enterprise.access.android.shared.utils.extensions

/**
 * Log tag of any object: the simple name of its class.
 */
fun Any.logTag(): String = this::class.java.simpleName

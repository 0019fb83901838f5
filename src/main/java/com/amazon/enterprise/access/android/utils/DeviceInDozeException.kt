package com.amazon.enterprise.access.android.utils

/**
 * Open exception whose message defaults to the Doze Mode text when none is given.
 */
open class DeviceInDozeException(override val message: String? = "Device is in Doze Mode ") : Exception(message) {
}

package com.amazon.enterprise.access.android.emm

/**
 * Thrown when the app is not running in a work profile
 */
class AppNotInWorkProfileException(override val message: String = "App is not running in Work Profile") : Exception(message)

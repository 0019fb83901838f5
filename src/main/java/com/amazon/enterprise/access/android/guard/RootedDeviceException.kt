/*
 * Exception whose message defaults to reporting that a rooted device was detected locally.
 */
package com.amazon.enterprise.access.android.guard

class RootedDeviceException(override val message: String? = "Rooted device detected locally") : Exception(message)

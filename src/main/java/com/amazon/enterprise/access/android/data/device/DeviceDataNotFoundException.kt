/*
 * An Exception whose message is required and passed to the base class.
 */
package com.amazon.enterprise.access.android.data.device

class DeviceDataNotFoundException(override val message: String): Exception(message)

/*
 * Declares an open, extendable exception that requires a non-null message.
 */
package com.amazon.enterprise.access.android.browser.auth.auth.nativeapp

open class NativeAppUntrustedException(override val message: String) : Exception(message)

/*
 * Plain Exception subtype whose message callers must always pass in.
 */
package com.amazon.enterprise.access.android.browser.auth

class InvalidAuthRequestException(override val message: String) : Exception(message)

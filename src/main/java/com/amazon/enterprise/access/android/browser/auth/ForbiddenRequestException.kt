/*
 * Plain Exception subtype that has no default, so callers always supply the message.
 */
package com.amazon.enterprise.access.android.browser.auth

class ForbiddenRequestException(override val message: String) : Exception(message)

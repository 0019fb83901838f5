/*
 * Exception whose default message says a URL's protocol could not be identified.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

class InvalidProtocolException(
    override val message: String = "Could Not identify protocol from the URL"
) : Exception(message)

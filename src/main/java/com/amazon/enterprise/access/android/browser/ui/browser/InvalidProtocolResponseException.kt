package com.amazon.enterprise.access.android.browser.ui.browser

/**
 * Invalid protocol response exception
 */
internal class InvalidProtocolResponseException(
    override val message: String = "AEA Auth Url protocol response is not valid",
) :
    Exception(message)

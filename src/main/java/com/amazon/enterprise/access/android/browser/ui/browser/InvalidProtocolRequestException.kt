package com.amazon.enterprise.access.android.browser.ui.browser

/**
 * Invalid protocol request
 */
internal class InvalidProtocolRequestException(
    override val message: String = "AEA Auth Url protocol request is not valid",
) :
    Exception(message)

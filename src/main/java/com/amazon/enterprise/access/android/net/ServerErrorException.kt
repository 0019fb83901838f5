package com.amazon.enterprise.access.android.net

/**
 * Association class for 500 error.
 *
 * @property serverMessage error message from server
 */
internal class ServerErrorException
    @JvmOverloads
    constructor(private val serverMessage: String = "500 - Server Error") :
    NetworkException(serverMessage) {
    // Overridden as non-null so callers always get serverMessage.
    override val message: String
        get() = serverMessage
}

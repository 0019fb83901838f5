/*
 * Exception signalling that Verify Apps is off, with a default message.
 */
package com.amazon.enterprise.access.android.data.device

class VerifyAppsNotEnabledException(
    override val message: String = "Verify Apps not enabled"
) : Exception(message)

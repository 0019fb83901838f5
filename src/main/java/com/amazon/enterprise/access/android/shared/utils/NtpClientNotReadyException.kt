/*
 * Signals that the NTP client never became ready.
 */
package com.amazon.enterprise.access.android.shared.utils

class NtpClientNotReadyException(override val message: String? = "NTP client not ready") :
    Exception(message)

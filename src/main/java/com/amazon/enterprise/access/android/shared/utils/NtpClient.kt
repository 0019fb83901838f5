/*
 * Contract for an NTP source that reports readiness, time and name.
 */
package com.amazon.enterprise.access.android.shared.utils

abstract class NtpClient(private val ntpServers: Array<String>) {
    abstract val isReady: Boolean
    abstract val ntpTime: Long
    abstract val clientName: String
}

package com.amazon.enterprise.access.android.shared.utils

import com.amazon.time.NtpClock
import com.amazon.time.SystemClock
import com.amazon.time.ntp.NtpClientImpl

/**
 * An implementation of NtpClient using Big Ben.
 *
 * @param ntpServers NTP server to use for time synchronization.
 */
class BigBenNtpClient(ntpServers: Array<String>) : NtpClient(ntpServers) {

    private val name = "BigBen"

    private var synced = false
    private val syncIntervalMs = 60000L // sync no more than once every 60 sec
    private var lastSyncTime = 0L

    private var clock = SystemClock().let {
        NtpClock(it, ntpServers, NtpClientImpl(it))
    }

    override val isReady: Boolean get() {
        val currentTime = System.currentTimeMillis()
        // A failed sync leaves synced false, so it is retried on every call; after a success, the
        // next sync waits 60000 ms.
        if (!synced || currentTime - lastSyncTime >= syncIntervalMs) {
            synced = clock.sync()
            lastSyncTime = currentTime
        }
        return synced
    }

    override val ntpTime: Long get() {
        // Epoch milliseconds from the NTP-backed clock.
        return clock.now().toUnixMillis()
    }

    override val clientName: String get() {
        return name
    }
}

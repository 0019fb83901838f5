/*
 * Keeps one process-wide offset between the device clock and NTP time, and currentNtpTimeMillis
 * adds it to the device clock. The offset stays 0 until setupNtpClientWrapper succeeds, so earlier
 * calls simply return device time. Setup polls the client for readiness, reads its time once, and
 * stores the difference. Both outcomes are logged through Logger, and Logger in turn stamps its
 * file lines with this clock.
 */
package com.amazon.enterprise.access.android.shared.utils

import kotlinx.coroutines.delay

class NtpClientWrapper {

    companion object {
        private val tag: String = NtpClientWrapper::class.java.simpleName
        private val ntpServers: Array<String> = arrayOf(ServerHost.hostName("time.aws.com"))
        private var ntpClient: NtpClient = BigBenNtpClient(ntpServers)
        /**
         * Milliseconds to add to device time, and positive when NTP time is ahead. It is public
         * and mutable, so any caller can overwrite it.
         */
        var timeOffset: Long = 0L

        fun currentNtpTimeMillis(): Long {
            return System.currentTimeMillis() + timeOffset
        }

        private suspend fun isNtpClientReady(): Boolean {
            // Up to 15 checks with 100 ms delays between them, so roughly 1.5 s of waiting before
            // giving up; if the check succeeds on the third try, the log reports 15 - 13 + 1 = 3
            // attempts.
            val retryCount = 15
            var retryCounter = retryCount
            while (retryCounter > 0) {
                if (ntpClient.isReady) {
                    Logger.info(
                        tag,
                        "NTP Client Ready. <Attempts: ${retryCount - retryCounter + 1}> <NTP Client: ${ntpClient.clientName}> <NTP Servers: ${ntpServers.contentToString()}>",
                        true
                    )
                    return true
                }
                delay(100)
                retryCounter -= 1
            }
            return false
        }

        suspend fun setupNtpClientWrapper() {
            try {
                if (!isNtpClientReady()) {
                    throw NtpClientNotReadyException()
                }

                val ntpTime = ntpClient.ntpTime
                val deviceTime = System.currentTimeMillis()
                // For example, an NTP time of 1,000,500 against a device time of 1,000,000 gives
                // an offset of 500 ms, which later calls add.
                timeOffset = ntpTime - deviceTime

            Logger.info(
                    tag,
                    "Successfully got time difference from NTP client/server. <Device Time: $deviceTime> <NTP Server Time: $ntpTime> <Time Difference: $timeOffset> <NTP Client: ${ntpClient.clientName}> <NTP Servers: ${ntpServers.contentToString()}>",
                    true
                )
            } catch (e: Exception) {
                // This also catches the not-ready exception thrown above, and timeOffset keeps its
                // previous value, which is 0 if it was never set.
                val deviceTime = System.currentTimeMillis()
                Logger.error(
                    tag,
                    "NTP error, falling back to device time <Device Time: $deviceTime> <Exception: ${e.message}> <NTP Client: ${ntpClient.clientName}> <NTP Servers: ${ntpServers.contentToString()}>"
                )
            }
        }
    }
}

/*
 * Captures NTP time once per instance, in whole seconds, and derives fixed JWT time claims and a
 * random ID from it.
 */
package com.amazon.enterprise.access.android.data.pdm.models

import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import java.util.UUID

class JwtValueWrapper {

    private val currentTimeInEpochSecond: Long = NtpClientWrapper.currentNtpTimeMillis() / 1000
    private val tag = javaClass.simpleName

    /**
     * Keep these above the claims, because properties initialize in declaration order.
     */
    private val timeAdjustmentInSeconds = 60
    private val nbfAdjustmentInSeconds = 60 * 5
    private val expAdjustmentInSeconds = 60 * 15

    /**
     * Example: at 1,000,000 s, issuedAt is 999,940, notBefore is 999,700 and expiry is 1,000,900.
     */
    val issuedAt: Long = currentTimeInEpochSecond - timeAdjustmentInSeconds
    val notBefore: Long = currentTimeInEpochSecond - nbfAdjustmentInSeconds
    val jwtID: String = generateGuid()

    val expiry: Long = currentTimeInEpochSecond + expAdjustmentInSeconds

    private fun generateGuid(): String {
        val uuidAsString = UUID.randomUUID().toString()
        Logger.verbose(tag, uuidAsString)
        return uuidAsString
    }
}

package com.amazon.enterprise.access.android.utils

import android.content.Context
import android.os.PowerManager
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper

/**
 * Tells whether the device dozes, so a push can be answered now or kept for later.
 */
object DozeModeHandler {
    /**
     * @throws DeviceInDozeException when the device is in idle (doze) mode
     */
    fun verifyDeviceIdle() {
        val powerManager = SharedModuleDIWrapper.context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isDeviceIdleMode) {
            throw DeviceInDozeException()
        }
    }
}

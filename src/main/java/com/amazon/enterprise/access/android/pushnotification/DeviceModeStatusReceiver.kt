package com.amazon.enterprise.access.android.pushnotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.DeviceInDozeException
import com.amazon.enterprise.access.android.utils.DozeModeHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Registered by ForesApplication for device-idle changes and screen-on. Once the device is awake,
 * the silent push kept encrypted while it dozed is answered through the claims communicator, one
 * broadcast at a time: the communicator removes the push only once answered, so a broadcast that
 * comes with another (screen-on ending idle mode) finds it answered.
 */
class DeviceModeStatusReceiver : BroadcastReceiver() {
    private val tag = DeviceModeStatusReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as ForesApplication
        GlobalScope.launch {
            answering.withLock { answerPendingPush(app) }
        }
    }

    private suspend fun answerPendingPush(app: ForesApplication) {
        try {
            DozeModeHandler.verifyDeviceIdle()
            val claimsCommunicator = app.dataComponent.pdmClaimsCommunicator
            claimsCommunicator.checkPendingTokens()
            claimsCommunicator.processPendingRequest()
        } catch (e: DeviceInDozeException) {
            Logger.info(tag, "Device is still idle, the pending push waits")
        } catch (e: KeyNotFoundException) {
            Logger.info(tag, "No pending push to answer")
        } catch (e: Exception) {
            Logger.error(tag, "Answering the pending push failed: ${e.message}")
        }
    }

    private companion object {
        val answering = Mutex()
    }
}

/*
 * Clears the app's temporary file storage after the device reboots. The work runs in a GlobalScope
 * coroutine, so onReceive returns at once and the clearing is not tied to the receiver's lifetime.
 */
package com.amazon.enterprise.access.android.ui.launch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BootCompleteReceiver : BroadcastReceiver() {
    
    private val tag = BootCompleteReceiver::class.java.simpleName
    
    override fun onReceive(context: Context, intent: Intent) {
        GlobalScope.launch {
            Logger.info(tag, "Received broadcast for phone reboot")
            val action = intent?.action
            // A null action is only logged. Null can't equal ACTION_BOOT_COMPLETED, so nothing is
            // cleared in that case.
            if (action == null) {
                Logger.error(tag, "Invalid action for Boot Complete Receiver")
            }
            if (action == Intent.ACTION_BOOT_COMPLETED) {
                SharedModuleDIWrapper.component.fileHelper.clearTempStorage(context)
            }
        }
    }
}

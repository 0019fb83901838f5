package com.amazon.enterprise.access.android.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity
import p1.g_2
import p1.p0_2
import p1.z0

internal class AppRestartListener : BroadcastReceiver() {
    private val tag = AppRestartListener::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        // Relaunch the app from LaunchActivity in a fresh task, then end this process
        g_2.d(z0.a, p0_2.c(), null, { _, _ ->
            intent?.let {
                // A null intent skips both the relaunch and the process exit.
                val activityIntent = Intent(context, LaunchActivity::class.java)
                // NEW_TASK is needed when starting from a receiver context. CLEAR_TASK drops the
                // task's existing activities.
                activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context?.startActivity(activityIntent)
                Runtime.getRuntime().exit(0)
            }
            Unit
        }, 2, null)
    }
}

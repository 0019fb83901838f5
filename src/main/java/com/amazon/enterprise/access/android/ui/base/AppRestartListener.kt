/*
 * Restarts the app when its broadcast arrives: it opens LaunchActivity in a cleared new task and
 * then exits the process.
 */
package com.amazon.enterprise.access.android.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AppRestartListener : BroadcastReceiver() {
    private val tag = AppRestartListener::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        // Relaunch the app from LaunchActivity in a fresh task, then end this process
        GlobalScope.launch(Dispatchers.Main) {
            // A null intent does nothing.
            intent?.let {
                val activityIntent = Intent(context, LaunchActivity::class.java)
                // A non-activity context needs NEW_TASK, and CLEAR_TASK drops the activities
                // already in that task.
                activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context?.startActivity(activityIntent)
                // This exit runs after startActivity has been called.
                Runtime.getRuntime().exit(0)
            }
        }
    }
}

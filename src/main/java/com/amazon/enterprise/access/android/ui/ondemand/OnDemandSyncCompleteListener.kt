/*
 * Listens for a broadcast and has the posture helper record the last posture sync time; the
 * context and intent contents are ignored.
 */
package com.amazon.enterprise.access.android.ui.ondemand

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnDemandSyncCompleteListener(
    private val postureAssessmentHelper: PostureAssessmentHelper
) : BroadcastReceiver() {
    private val logTag = OnDemandSyncCompleteListener::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        // Work runs as a main-dispatcher coroutine in GlobalScope, so onReceive returns before the
        // update completes.
        GlobalScope.launch(Dispatchers.Main) {
            Logger.debug(logTag, "Updating Last Posture Sync Time")
            postureAssessmentHelper.updateLastSyncTime()
        }
    }
}

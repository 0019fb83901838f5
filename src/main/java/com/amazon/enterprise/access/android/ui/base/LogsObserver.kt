/*
 * Keeps one repeating timer, keyed "logsTimer", that uploads log files every 15 seconds while the
 * app is in the foreground. The timer is created on the first start event and then reused. Nothing
 * here stops it, so each tick checks the foreground state itself and skips the upload in the
 * background.
 */
package com.amazon.enterprise.access.android.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.amazon.enterprise.access.android.logging.LogsSender
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.TimerKeeper
import com.amazon.enterprise.access.android.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogsObserver(
    private val logsSender: LogsSender,
    private val timerKeeper: TimerKeeper
) : AppForegroundBackgroundObserver {
    private val tag = LogsObserver::class.java.simpleName
    private val timerKey = "logsTimer"
    private val interval = 1000L * 15  // 15 seconds

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // This check stops a new timer from being created under the same key on every return to
        // the foreground.
        if (!timerKeeper.hasTimer(timerKey)) {
            Logger.verbose(tag, "Logs timer not found, creating a new one")
            timerKeeper.createNewTimer(
                timerKey,
                action = {
                    if (Utils.isAppInForeground()) {
                        // The upload runs in a GlobalScope coroutine, so the timer callback
                        // returns without waiting for it to finish.
                        GlobalScope.launch {
                            logsSender.uploadLogsFromLogFiles()
                        }
                    }
                },
                interval)
        }
    }
}

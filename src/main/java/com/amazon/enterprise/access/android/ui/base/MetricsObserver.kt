package com.amazon.enterprise.access.android.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.amazon.enterprise.access.android.logging.KinesisMetricsHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.TimerKeeper
import com.amazon.enterprise.access.android.utils.Utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * MetricsObserver is a custom implementation of the AppForegroundBackgroundObserver
 * that starts a timer when the app comes into the foreground, which periodically uploads metrics to Kinesis
 * from the metric files while the app is foregrounded.
 *
 * @property kinesisMetricsHelper  An instance of KinesisMetricsHelper used for uploading metrics data.
 * @property timerKeeper           An instance of TimerKeeper used for managing timers.
 */
class MetricsObserver (
    private val kinesisMetricsHelper: KinesisMetricsHelper,
    private val timerKeeper: TimerKeeper
) : AppForegroundBackgroundObserver {

    private val tag = MetricsObserver::class.java.simpleName
    private val timerName = "metricsTimer"
    private val timerIntervalMs: Long = 15000 // 15 seconds

    /**
     * Lifecycle event handler invoked when the app comes into the foreground.
     *
     * If the metrics timer is not found, a new one is created and started.
     * The timer triggers uploading metrics to Kinesis from metric files when the app is in the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // Repeated ON_START events reuse the existing timer instead of adding a second one.
        // Nothing here stops it when the app is backgrounded, so it keeps firing.
        if (!timerKeeper.hasTimer(timerName)) {
            Logger.verbose(tag, "Metrics timer not found, creating a new one")
            timerKeeper.createNewTimer(timerName, {
                // Because the timer outlives the foreground, each tick checks the app state and
                // skips the upload while the app is backgrounded.
                if (Utils.isAppInForeground()) {
                    // The upload runs in a coroutine, so the timer callback returns without
                    // waiting for it.
                    GlobalScope.launch {
                        kinesisMetricsHelper.uploadMetricsFromMetricFiles()
                    }
                }
            }, timerIntervalMs)
        }
    }
}

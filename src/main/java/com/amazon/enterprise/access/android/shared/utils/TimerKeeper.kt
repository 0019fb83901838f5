/*
 * Starts named timers that run an action repeatedly at a fixed rate on a background thread, and
 * keeps each one by name so callers can check it exists.
 */
package com.amazon.enterprise.access.android.shared.utils

import java.util.Timer
import java.util.TimerTask

class TimerKeeper {
    private val timers = mutableMapOf<String, Timer>()
    fun createNewTimer(timerName: String, action: () -> Unit, period: Long, delay: Long=0) {
        val timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    action()
                }
            }, delay, period)
        }
        // Reusing a name overwrites the stored entry.
        timers[timerName] = timer
    }

    fun hasTimer(timerName: String) = timers.containsKey(timerName)
}

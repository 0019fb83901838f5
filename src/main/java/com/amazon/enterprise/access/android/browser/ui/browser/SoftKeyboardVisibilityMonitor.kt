package com.amazon.enterprise.access.android.browser.ui.browser

import android.view.inputmethod.InputMethodManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Detects whether the soft-keyboard is shown by using the given [imm].
 *
 * Soft-keyboards don't provide a callback for when they are being
 * shown or being hidden, so we instead need to use [imm] to query
 * whether a keyboard is being used to input text, and if it is, we
 * continuously check whether the keyboard is being used and store that
 * state.
 *
 * While [InputMethodManager.isAcceptingText] keeps reporting a shown keyboard,
 * the state is re-checked every 20 milliseconds until the keyboard is no longer showing.
 */
class SoftKeyboardVisibilityMonitor(
    private val imm: InputMethodManager
) {
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val keyboardShown = AtomicBoolean(false)
    private var future: ScheduledFuture<*>? = null

    private fun reconcileState() {
        // compareAndSet makes each shown/hidden transition apply once, even though this runs both
        // on the caller's thread and on the executor thread.
        if (imm.isAcceptingText && keyboardShown.compareAndSet(false, true)) {
            // Keyboard has just become visible; nothing else to do here.
        } else if (!imm.isAcceptingText && keyboardShown.compareAndSet(true, false)) {
            // cancel(false) lets a check already running finish. Clearing future lets a later
            // refresh schedule a new check.
            synchronized(this) {
                future?.cancel(false)?.also {
                    future = null
                }
            }
        }
    }

    suspend fun refresh() {
        // If we've already shown the keyboard, have not started a repeat check,
        // and [imm] reports that the keyboard is still visible, then start
        // up a repeat check. This check queries the state, and also closes the task
        // if the keyboard is no longer showing.
        synchronized(this) {
            if (imm.isAcceptingText && keyboardShown.get() && future == null) {
                // The first refresh only marks the keyboard as shown. A later refresh, while it is
                // still shown, starts polling every 20 ms.
                future = executor.scheduleWithFixedDelay(::reconcileState, 20, 20, TimeUnit.MILLISECONDS)
            } else {
                reconcileState()
            }
        }
    }
}

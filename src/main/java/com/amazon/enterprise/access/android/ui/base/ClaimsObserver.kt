/*
 * Ties claim syncing to app visibility. On ON_START it registers a local broadcast receiver,
 * restarts the app's periodic sync if it is not scheduled, and blocks while posture cookies are
 * written. On ON_STOP it pauses the sync and unregisters the receiver. Broadcasts arriving in
 * between launch coroutines that either send the periodic claim set, cookies and a root check, or
 * only refresh cookies. A detected rooted device stops the sync, drops the receiver and hands this
 * observer to app.removeForegroundObserver.
 */
package com.amazon.enterprise.access.android.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.browser.data.StorageHelper
import com.amazon.enterprise.access.android.claims.ClaimSender
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.guard.RootDetection
import com.amazon.enterprise.access.android.guard.RootedDeviceException
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Class to handle pausing & resuming of timer based on Foreground&Background events as well as send Claims
 */

class ClaimsObserver(
    private val storageHelper: StorageHelper,
    private val app: ForesApplication,
    private val claimSender: ClaimSender,
    private val rootDetection: RootDetection,
) : AppForegroundBackgroundObserver {

    private val tag: String = ClaimsObserver::class.java.simpleName

    /**
     * One receiver object handles both actions, so a single unregisterReceiver call removes both
     * registrations; any other action launches a coroutine that does nothing.
     */
    private var claimTimerListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == null) {
                Logger.error(tag, "Invalid action for Claim sending receiver")
                return
            }
            // GlobalScope lets suspend calls follow from the non-suspending onReceive; these
            // coroutines are not tied to the receiver and are not cancelled when it is
            // unregistered.
            GlobalScope.launch {
                when (action) {
                    "SEND_CLAIMS" ->
                        sendClaims(
                            listOf(
                                ClaimType.ElementalInfo,
                                ClaimType.CapInfo,
                                ClaimType.RootDetection,
                            ),
                        )
                    "SET_MIDWAY_COOKIE" -> setIdpCookies()
                }
            }
        }
    }

    private fun pauseTimer() {
        app.stopPeriodicSync()
        Logger.info(tag, "Timer Paused")
    }

    private fun registerReceiver() {
        Logger.info(tag, "Registering a broadcast receiver")
        // Two separate filters point at the same receiver, and LocalBroadcastManager delivers
        // intents matching either one.
        LocalBroadcastManager.getInstance(app.applicationContext)
            .registerReceiver(claimTimerListener, IntentFilter("SEND_CLAIMS"))
        LocalBroadcastManager.getInstance(app.applicationContext)
            .registerReceiver(claimTimerListener, IntentFilter("SET_MIDWAY_COOKIE"))
    }

    private fun resumeTimer() {
        app.startPeriodicSync()
        Logger.info(tag, "Timer Resumed")
    }

    /**
     * Claims and cookies go out before the root check, so a rooted device still sends this round
     * before teardown.
     */
    private suspend fun sendClaims(claims: List<ClaimType>) {
        claimSender.sendPeriodicClaims(claims)
        setIdpCookies()
        try {
            rootDetection.checkForRoot()
        } catch (exception: RootedDeviceException) {
            rootDetection.onRootCheckComplete()
            pauseTimer()
            unregisterReceiver()
            app.removeForegroundObserver(this)
        }
    }

    private suspend fun setIdpCookies() {
        Logger.info(tag, "Setting cookies for Idp")
        val cookieValue = claimSender.generateSignedJwt(listOf(ClaimType.PostureCookie))
        // The pipe-separated string is split into domains, and each gets the same signed value
        // under the same fixed key.
        val cookieDomains = "sso.example|sso-staging.example|.login.example|.login-dev.example|sso-test.example|portal.example|portal-test.example|id.example|id-test.example|account.example|account-test.example".split("|")
        cookieDomains.forEach { domain ->
            storageHelper.clearStorageEntry(domain, "amazon_enterprise_access", cookieValue)
        }
        Logger.info(tag, "Successfully set cookies for Idp", true)
    }

    private fun unregisterReceiver() {
        Logger.info(tag, "Unregistering a broadcast receiver")
        LocalBroadcastManager.getInstance(app.applicationContext).unregisterReceiver(claimTimerListener)
    }

    /**
     *  Pause the timer and unregister the broadcast receiver
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // The sync is paused only when it is scheduled, but the receiver is unregistered either
        // way.
        if (app.isSyncScheduled) {
            Logger.info(tag, "Timer is running, pausing timer")
            pauseTimer()
        }
        unregisterReceiver()
    }

    /**
     *  Resume the timer and register the broadcast receiver,
     *  Schedule claim sync if it's not already running
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        Logger.info(tag, "Received foreground event")
        registerReceiver()
        // The receiver is registered on every start, while the sync is restarted only when it is
        // not already scheduled.
        if (!app.isSyncScheduled) {
            Logger.warning(tag, "Timer is not running, resuming timer")
            resumeTimer()
        }
        // runBlocking holds the calling thread, normally the main thread for lifecycle events,
        // until the JWT is signed and every domain entry is written.
        runBlocking {
            setIdpCookies()
        }
    }
}

/*
 * Turns local broadcasts about how the user authenticated into count metrics, but only while the
 * observed lifecycle is started. ON_START registers one receiver for three action strings, and
 * ON_STOP unregisters it, so broadcasts sent while stopped are not counted. Each action is matched
 * to an EventName inside a coroutine. It is then logged and submitted as an APP COUNT metric of
 * 1.0.
 */
package com.amazon.enterprise.access.android.ui.base

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.claims.ClaimSender
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AuthenticationDetectionObserver(
    private val app: ForesApplication,
    private val claimSender: ClaimSender,
    private val appDatabaseHelper: AppDatabaseHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
) : AppForegroundBackgroundObserver {
    private val tag = AuthenticationDetectionObserver::class.java.simpleName

    /**
     * One receiver instance serves all three filters, so a single unregister call removes them
     * all.
     */
    private val authenticationDetectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action: String? = intent?.action
            // A missing action is logged and dropped before any coroutine starts.
            if (action == null){
                Logger.error(tag, "Invalid null action for Authentication Detection receiver")
                return
            }
            // Matching and metric submission run inside the launched coroutine, not directly in
            // onReceive.
            GlobalScope.launch {
                // The strings must match the filters in registerReceiver exactly. Anything else is
                // only logged, with no metric.
                when (action) {
                    "biometric_authentication_detected" -> recordAuthentication(
                        EventName.BIOMETRIC_USED_FOR_AUTHENTICATION
                    )
                    "pin_authentication_detected" -> recordAuthentication(
                        EventName.DEVICE_PIN_USED_FOR_AUTHENTICATION
                    )
                    "unexpected_authentication_type_detected" -> recordAuthentication(
                        EventName.UNEXPECTED_TYPE_USED_FOR_AUTHENTICATION
                    )
                    else -> Logger.error(tag, "Invalid action $action for Authentication Detection receiver")
                }
            }
        }
    }

    private fun recordAuthentication(name: EventName) {
        Logger.info(tag, "Authentication successful: $name", true)
        // Each broadcast adds exactly one to the count for its event name.
        MetricGenerator.submitMetric(MetricType.APP, AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, name))
    }

    private fun registerReceiver() {
        Logger.verbose(tag,  "Registering Authentication Detection broadcast receiver")
        // Each action gets its own filter on the same receiver, so one receiver is called for all
        // three.
        LocalBroadcastManager.getInstance(app.applicationContext).registerReceiver(
            authenticationDetectionReceiver, IntentFilter("biometric_authentication_detected"))
        LocalBroadcastManager.getInstance(app.applicationContext).registerReceiver(
            authenticationDetectionReceiver, IntentFilter("pin_authentication_detected"))
        LocalBroadcastManager.getInstance(app.applicationContext).registerReceiver(
            authenticationDetectionReceiver, IntentFilter("unexpected_authentication_type_detected"))
    }

    private fun unregisterReceiver() {
        Logger.verbose(tag, "Unregistering Authentication Detection broadcast receiver")
        // LocalBroadcastManager removes every filter registered for this receiver.
        LocalBroadcastManager.getInstance(app.applicationContext).unregisterReceiver(authenticationDetectionReceiver)
    }

    /**
     * Unregistering on stop means authentication broadcasts in the background are not recorded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        unregisterReceiver()
    }

    /**
     * Registering on each start pairs with the unregister on stop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        registerReceiver()
    }
}

/*
 * Ties biometric authentication to the app's start and stop lifecycle events. On start it
 * registers a local broadcast receiver for "biometric_success". If the application reports itself
 * in the foreground, it then checks the device-admin encryption and password policies before
 * waiting for a biometric unlock. A received success broadcast stores a "fingerprintAuth" entry
 * with value "true" and the current time through the app's content provider, on a background
 * coroutine. On stop the same receiver instance is unregistered, so registration and
 * unregistration must stay paired across start and stop.
 */
package com.amazon.enterprise.access.android.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.guard.DeviceAdminNotActiveException
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.guard.InsufficientPasswordException
import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthException
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.database.AppDatabaseContentProvider
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Broadcasts and activity starts go through the injected context, not through this class's own
 * activity instance.
 */
class FingerprintAuthObserver(
    private val context: Context,
    private val appDbHelper: AppDatabaseHelper,
    private val isoDateTimeFormatter: IsoDatetimeFormatter,
    private val deviceAdminReceiver: ForesDeviceAdminReceiver
) : AppForegroundBackgroundObserver, AppCompatActivity() {

    private val tag = FingerprintAuthObserver::class.java.simpleName

    /**
     * The receiver is kept in one field so that unregisterReceiver removes the exact object that
     * was registered.
     */
    private var successReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // An intent or action that is null is logged and dropped, and nothing is saved.
            if (action == null) {
                Logger.error(tag, "Invalid action for fingerprint auth success receiver")
                return
            }

            // The save suspends on a database write, so it runs in a GlobalScope coroutine that is
            // not bound to this observer's lifecycle. Actions other than "biometric_success" are
            // ignored.
            GlobalScope.launch {
                when (action) {
                    "biometric_success" -> {
                        Logger.info(tag, "Saving fingerprint auth success")
                        saveFingerprintAuthStatus()
                    }
                }
            }
        }
    }

    private fun registerSuccessReceiver() {
        Logger.verbose(tag, "Registering a broadcast receiver")
        // Only in-process broadcasts with the action "biometric_success" reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            successReceiver,
            IntentFilter("biometric_success")
        )
    }

    private suspend fun saveFingerprintAuthStatus() {
        Logger.verbose(tag, "Saving fingerprint auth status to database")
        // The cast throws a ClassCastException if the helper returns any other provider type.
        val contentProvider = appDbHelper.obtainAppContentProvider() as AppDatabaseContentProvider

        // One formatted time fills both timestamp fields of the entry, so each save stamps both
        // with the same moment.
        val timestamp = isoDateTimeFormatter.format(Date())
        val fingerprintAuthStatusEntry = AppEntry(
            "fingerprintAuth",
            "true",
            timestamp,
            timestamp
        )

        contentProvider.insertOrUpdate(fingerprintAuthStatusEntry)
    }

    private fun unregisterSuccessReceiver() {
        Logger.verbose(tag, "Unregistering a broadcast receiver")
        LocalBroadcastManager.getInstance(context).unregisterReceiver(successReceiver)
    }

    private fun startSetNewPasswordActivity() {
        // This is the platform action that opens the system screen for setting a new lock
        // password. FLAG_ACTIVITY_NEW_TASK is needed because the injected context may not be an
        // Activity.
        val setPasswordIntent = Intent("android.app.action.SET_NEW_PASSWORD")
        setPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(setPasswordIntent)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        (context as ForesApplication).enterForeground()
        // Undoes the registration made in onForeground, so the receiver is not added twice on the
        // next start.
        unregisterSuccessReceiver()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // Registration happens before the foreground check, so success broadcasts are captured
        // even when no authentication starts here.
        registerSuccessReceiver()
        Logger.info(tag, "Going to show Biometric Screen as app came on foreground")
        if ((context as ForesApplication).isForeground) {
            try {
                Logger.verbose(tag, "Verifying if Device Admin is active for AEA.")
                // The encryption check runs before the password check. A throw from either one
                // skips the unlock wait and goes to the matching catch.
                deviceAdminReceiver.checkEncryptionPolicy(context)
                Logger.verbose(tag, "Verifying password restriction")
                deviceAdminReceiver.checkPasswordPolicy(context)
                Logger.verbose(tag, "Biometric Screen on foreground")
                GlobalScope.launch(Dispatchers.Main) {
                    SharedModuleDIWrapper.getComponent()
                        .getBiometricAuthInteractor()
                        .awaitUnlock()
                }

            } catch (ex: InsufficientPasswordException) {
                Logger.error(tag, "Password restriction not met")
                // A password below the policy sends the user to the system password screen instead
                // of asking for a biometric.
                startSetNewPasswordActivity()
            } catch (ex: BiometricAuthException) {
                Logger.error(tag, "Fingerprint Auth Exception occurred : ${ex.message}")
            } catch (ex: DeviceAdminNotActiveException) {
                Logger.error(tag, "Device admin Auth Exception occurred : ${ex.message}")
                // When device admin is inactive, a fresh authentication is started instead of
                // waiting for an unlock.
                GlobalScope.launch(Dispatchers.Main) {
                    SharedModuleDIWrapper.getComponent()
                        .getBiometricAuthInteractor()
                        .authenticate()
                }
            }
        } else {
            Logger.debug(tag, "Auth in progress or Auth not required")
        }
    }
}

/*
 * Acts as the app's device-admin receiver. When enabled, it applies storage-encryption and
 * screen-lock-timeout policies. When disabled, it sends a checkout claim through the PDM
 * communicator before handing control back to the framework. Every public entry point first calls
 * the work-profile verifier, and its own logic runs only when that call throws
 * AppNotInAeaEmmWorkProfileException, so a normal return means nothing is done. The checks report
 * failure by throwing, and password complexity is also recorded under the
 * "IsPasswordComplexityLow" preference so a later call can notice when it changes.
 */
package com.amazon.enterprise.access.android.guard

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimType
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class ForesDeviceAdminReceiver : DeviceAdminReceiver() {
    private val tag = ForesDeviceAdminReceiver::class.java.simpleName

    private val storageEncryptionRequired = true
    private val defaultTimeoutSeconds = 10L * 60L
    private val defaultTimeoutMillis = 1000L
    /**
     * Works out to 600 * 1000 = 600,000 ms (ten minutes), the value passed to
     * setMaximumTimeToLock.
     */
    private val maxTimeToLockMillis = defaultTimeoutSeconds * defaultTimeoutMillis // ms
    private val minimumPasswordLength: Int = 6

    override fun onEnabled(context: Context, intent: Intent) {
        // Any exception from the verifier other than AppNotInAeaEmmWorkProfileException is not
        // caught here and propagates to the caller.
        try {
            // Only handled when the app is not in an AEA EMM work profile
            (context.applicationContext as ForesApplication).dataComponent.aeaEmmWorkProfileVerifier
                .verifyEmmWorkProfile()
        } catch (appNotInAeaEmmWorkProfileException: AppNotInAeaEmmWorkProfileException) {
            // super.onEnabled is reached only through this branch, so the framework callback is
            // skipped when the verifier returns normally.
            handleEnabled(context, intent)
        }
    }

    override fun onDisabled(context: Context, intent: Intent) {
        try {
            // Only handled when the app is not in an AEA EMM work profile
            (context.applicationContext as ForesApplication).dataComponent.aeaEmmWorkProfileVerifier
                .verifyEmmWorkProfile()
        } catch (appNotInAeaEmmWorkProfileException: AppNotInAeaEmmWorkProfileException) {
            handleOnDisabled(context, intent)
        }
    }

    /**
     * Called directly by other code rather than by the framework, and it fails by throwing
     * InsufficientPasswordException.
     */
    fun checkPasswordPolicy(context: Context) {
        try {
            // Only checked when the app is not in an AEA EMM work profile
            (context.applicationContext as ForesApplication).dataComponent.aeaEmmWorkProfileVerifier
                .verifyEmmWorkProfile()
        } catch (appNotInAeaEmmWorkProfileException: AppNotInAeaEmmWorkProfileException) {
            checkPasswordSufficient(context)
        }
    }

    /**
     * Fails by throwing DeviceAdminNotActiveException or StorageEncryptionNotSupported from
     * checkStorageEncryption.
     */
    fun checkEncryptionPolicy(context: Context) {
        try {
            // Only checked when the app is not in an AEA EMM work profile
            (context.applicationContext as ForesApplication).dataComponent.aeaEmmWorkProfileVerifier
                .verifyEmmWorkProfile()
        } catch (appNotInAeaEmmWorkProfileException: AppNotInAeaEmmWorkProfileException) {
            checkStorageEncryption(context)
        }
    }

    // Always false, so password complexity is checked instead of password sufficiency
    private fun isPasswordPolicySupported(): Boolean {
        return false
    }

    /**
     * This method sets the device admin policies
     */
    private fun enforcePolicies(context: Context) {
        val deviceManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val compName = ComponentName(context, ForesDeviceAdminReceiver::class.java)

        if (isPasswordPolicySupported()) {
            deviceManager.setPasswordMinimumLength(compName, minimumPasswordLength)

            deviceManager.setPasswordQuality(
                compName, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
            )
        }
        // These two policies are applied whatever isPasswordPolicySupported returns; the
        // encryption request uses storageEncryptionRequired (true).
        deviceManager.setStorageEncryption(compName, storageEncryptionRequired)
        deviceManager.setMaximumTimeToLock(compName, maxTimeToLockMillis)
    }

    /**
     * This method checks if the password policy of the particular user is
     * sufficient or not
     */
    private fun checkPasswordSufficient(context: Context) {
        Logger.debug(tag, "Checking if active password is sufficient")
        val deviceManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        if (isPasswordPolicySupported()) {
            if (!deviceManager.isActivePasswordSufficient) {
                Logger.debug(tag, "Its not yet sufficient")
                throw InsufficientPasswordException()
            }
        } else {
            // With isPasswordPolicySupported returning false, this is the branch that runs. Only
            // PASSWORD_COMPLEXITY_NONE fails, so any screen lock of LOW or higher passes. On
            // Android 10 and later, reading passwordComplexity needs the
            // REQUEST_PASSWORD_COMPLEXITY permission.
            if (deviceManager.passwordComplexity == DevicePolicyManager.PASSWORD_COMPLEXITY_NONE) {
                Logger.debug(tag, "Its not yet sufficient")
                throw InsufficientPasswordException()
            }
        }
    }

    /**
     * This method checks that the device admin is active and storage encryption is supported
     */
    private fun checkStorageEncryption(context: Context) {
        val deviceManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val compName = ComponentName(context, ForesDeviceAdminReceiver::class.java)
        // The admin must be active before querying what it requested, so an inactive admin fails
        // here before any encryption lookup.
        if (!deviceManager.isAdminActive(compName)) {
            throw DeviceAdminNotActiveException()
        }
        // getStorageEncryption reports what this admin requested, while storageEncryptionStatus
        // below reports the device's actual state.
        Logger.info(
            tag,
            "Device storage encryption status is " + deviceManager.getStorageEncryption(compName)
        )
        val storageStatus = deviceManager.storageEncryptionStatus
        // Only ENCRYPTION_STATUS_UNSUPPORTED is rejected; inactive, activating or active statuses
        // all pass.
        if (storageStatus == DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED) {
            Logger.warn(tag, "StorageEncryptionUnsupported")
            throw StorageEncryptionNotSupported()
        }
    }

    private fun handleOnDisabled(context: Context, @Suppress("UNUSED_PARAMETER") intent: Intent) {
        Logger.info(tag, "Device admin disabled on the device")
        Logger.debug(tag, "Triggering checkout from PDM")
        val pdmCommunicator =
            (context.applicationContext as ForesApplication).dataComponent.pdmClaimsCommunicator
        try {
            // await rethrows any failure from respond, so it lands in the catch below. runBlocking
            // holds the calling thread until the checkout response finishes.
            val job = GlobalScope.async {
                pdmCommunicator.respond(JwtClaimType.CHECKOUT)
            }
            runBlocking { job.await() }
        } catch (e: Exception) {
            Logger.error(tag, "Error occurred while sending checkout: " + e.message)
        }
        // Runs after the checkout attempt whether it succeeded or failed, because errors are
        // logged rather than rethrown.
        super.onDisabled(context, intent)
    }

    private fun handleEnabled(context: Context, @Suppress("UNUSED_PARAMETER") intent: Intent) {
        Logger.debug(tag, "Received enable for device admin")
        Logger.info(tag, "Enforcing device admin restrictions")
        // Policies are applied before super.onEnabled. An exception from DevicePolicyManager here
        // would skip the super call.
        enforcePolicies(context)
        super.onEnabled(context, intent)
    }

    @Throws(PasswordComplexityLowException::class)
    suspend fun verifyPasswordComplexityIfNeeded(context: Context, preferencesHelper: PreferencesHelper) {
        try {
            // Only verified when the app is not in an AEA EMM work profile
            (context.applicationContext as ForesApplication).dataComponent.aeaEmmWorkProfileVerifier
                .verifyEmmWorkProfile()
        } catch (appNotInAeaEmmWorkProfileException: AppNotInAeaEmmWorkProfileException) {
            verifyPasswordComplexityInNonEmmworkProfile(context, preferencesHelper)
        }
    }

    /**
     * Verifies the password complexity on the device and records in the preferences
     * whether it is low. Called when the app is not in an AEA EMM work profile.
     */
    @Suppress("InstantiatingCoroutineScope")
    @Throws(PasswordComplexityLowException::class)
    private suspend fun verifyPasswordComplexityInNonEmmworkProfile(
        context: Context,
        preferencesHelper: PreferencesHelper
    ) {
        Logger.debug(tag, "Checking if active password requires a warning banner")
        val deviceManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        if (isPasswordPolicySupported()) {
            // Skip password validation as we use realtime password policy for this check
            Logger.log(
                tag, "OS Version is " +
                        Build.VERSION.SDK_INT + ", not required to verify password complexity", true
            )
        } else {
            val passwordComplexity = deviceManager.passwordComplexity
            Logger.log(
                tag, "OS Version is " +
                        Build.VERSION.SDK_INT + ", password complexity is " + passwordComplexity, true
            )
            // Only exactly PASSWORD_COMPLEXITY_LOW is treated as low. For example, MEDIUM stores
            // false and returns normally, whereas LOW stores true and throws.
            if (passwordComplexity != DevicePolicyManager.PASSWORD_COMPLEXITY_LOW) {
                try {
                    val isPasswordComplexityPreferenceSetToTrue =
                        preferencesHelper.getBooleanValue("IsPasswordComplexityLow")
                    // A stored true here means an earlier call saw LOW and the complexity has
                    // since changed, which is logged before the flag is cleared.
                    if (isPasswordComplexityPreferenceSetToTrue) {
                        Logger.warn(tag, "Password complexity changed")
                    }
                    // Rewritten on every call that sees non-LOW complexity, so the flag follows
                    // the latest check.
                    preferencesHelper.storeBooleanValue("IsPasswordComplexityLow", false)
                } catch (e: KeyNotFoundException) {
                    // No stored value yet
                    preferencesHelper.storeBooleanValue("IsPasswordComplexityLow", false)
                }
            } else {
                // The flag is stored before throwing, so it persists even though the caller
                // receives the exception.
                preferencesHelper.storeBooleanValue("IsPasswordComplexityLow", true)
                Logger.warn(tag, "Password not complex")
                throw PasswordComplexityLowException()
            }
        }
    }
}

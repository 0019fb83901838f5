/*
 * Runs the post-activation launch steps as suspend functions, each of which either returns or
 * throws so the caller can halt the launch. Push-token registration is gated by the boolean
 * preference "push_token_registered", which is set only after the facade call returns. The
 * database check writes a timestamped entry through the app content provider, retried with
 * backoff, and any failure becomes DatabaseNotAccessibleException. The device admin, security
 * provider and MDM steps delegate to injected helpers, and the admin and provider steps log known
 * failures and rethrow them.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

import android.content.Context
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper
import com.amazon.enterprise.access.android.data.device.VerifyAppsNotEnabledException
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade
import com.amazon.enterprise.access.android.guard.DeviceAdminNotActiveException
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.guard.InsufficientPasswordException
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.database.AppDatabaseContentProvider
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import java.util.Date
import kotlinx.coroutines.delay

class PostActivationImpl(
    private val context: Context,
    private val pdmClientFacade: PdmClientFacade,
    private val preferencesHelper: PreferencesHelper,
    private val appDatabaseHelper: AppDatabaseHelper,
    private val browserDatabaseHelper: BrowserDatabaseHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
    private val securityInfoHelper: SecurityInfoHelper,
    private val deviceAdminReceiver: ForesDeviceAdminReceiver
) : PostActivation {
    private val tag = PostActivationImpl::class.java.simpleName

    override suspend fun registerPushTokenIfNotAlready() {

        try {
            val isPushTokenRegistered = preferencesHelper.getBooleanValue("push_token_registered")
            Logger.info(tag, "Push token registration complete: $isPushTokenRegistered")

            // Registration is skipped when the flag reads true, so repeated launches call the
            // facade only until one registration has stored the flag.
            if (!isPushTokenRegistered) {
                Logger.info(tag, "Registering push token")
                registerPushToken()
            }
        } catch (ex: Exception) {
            // A missing or unreadable flag means the token was never registered
            if (ex is UnsupportedValueTypeException || ex is KeyNotFoundException){
                registerPushToken()
            } else {
                // Any other exception propagates unchanged, including one thrown by
                // registerPushToken inside the try.
                throw ex
            }
        }

    }

    override suspend fun renewPdmCertificate() {
        Logger.verbose(tag, "Checking if device admin is enabled")
        // Password policy is checked only after the encryption check returns.
        try {
            deviceAdminReceiver.checkEncryptionPolicy(context)
            deviceAdminReceiver.checkPasswordPolicy(context)
        } catch (ex: DeviceAdminNotActiveException) {
            Logger.error(tag, "Device admin disabled")
            throw ex
        } catch (ex: InsufficientPasswordException) {
            Logger.error(tag, "Password restriction not met")
            throw ex
        }
    }

    override suspend fun verifyDatabaseAccessibility() {
        // The defaults give three attempts, with waits of 200 ms and then 400 ms between them.
        retry(
            block = ::tryVerifyDatabaseAccessibility
        )
    }

    override suspend fun checkMdm() {
        pdmClientFacade.checkMdm()
    }

    override suspend fun updateSecurityProvider() {
           Logger.verbose(tag, "Checking if security provider updates are available")
           try {
                ProviderInstaller.installIfNeeded(context)
           } catch (exception: GooglePlayServicesRepairableException) {
               Logger.error(tag, "Security provider updated failed with exception ${exception.message}")
               throw exception;
           } catch (exception: GooglePlayServicesNotAvailableException) {
               Logger.error(tag, "Security provider updated failed with exception ${exception.message}")
               throw exception;
           }
    }

    override suspend fun verifySafetyNetEnabled() {
        Logger.verbose(tag, "Verifying if app Enabled on Safety Net")
        try {
            securityInfoHelper.checkVerifyAppsEnabled()
        } catch(exception: VerifyAppsNotEnabledException){
            // A disabled setting is enabled and the method returns early, so the success log is
            // skipped. A failure in enableVerifyApps propagates.
            securityInfoHelper.enableVerifyApps()
            return
        }
        Logger.verbose(tag, "Verifying if app Enabled on Safety Net - Successful")
    }

    private suspend fun registerPushToken() {
        pdmClientFacade.registerDevicePushToken()
        // The flag is stored only after registration returns, so a failed registration leaves it
        // unset and the next launch tries again.
        preferencesHelper.storeBooleanValue("push_token_registered", true)
    }

    /**
     * Runs [block] up to [attempts] times with exponential backoff; the last attempt's exception propagates.
     */
    private suspend fun retry(
        attempts: Int = 3,
        initialDelay: Long = 200,
        maxDelay: Long = 2000,
        factor: Double = 2.0,
        block: suspend () -> Unit
    ) {
        var currentDelay = initialDelay
        // The first attempts - 1 runs swallow their exceptions. With attempts = 3, block runs at
        // most twice here and once more below.
        repeat(attempts - 1) {
            try {
                block()
                // This returns from retry itself, not just from the lambda, because repeat is
                // inline.
                return
            } catch(e: Exception) {
                Logger.error(tag, "Exception occurred during retry: ${e.message}")
            }
            delay(currentDelay)
            // With the defaults, the delay goes from 200 to 400 to 800 and is capped at 2000, but
            // three attempts only wait 200 and 400.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        // The final call is outside any try, so its exception reaches the caller. With attempts of
        // 1 or less, repeat runs nothing and block runs once.
        return block()
    }

    private suspend fun tryVerifyDatabaseAccessibility() {
        Logger.verbose(tag, "Verifying database accessibility")
        try {
            // A failed cast is also caught below and is reported as inaccessibility.
            val appContentProvider = appDatabaseHelper.obtainAppContentProvider() as AppDatabaseContentProvider;
            val currentTimeStamp = isoDatetimeFormatter.format(Date())
            val appLaunchStepEntry = AppEntry(
                key = "app_launch_step",
                value = "true",
                creationTime = currentTimeStamp,
                updateTime = currentTimeStamp
            );

            // The same "app_launch_step" key is written on every attempt, with its creation and
            // update times both set to now.
            appContentProvider.insertOrUpdate(appLaunchStepEntry)
        } catch (ex: Exception) {
            // Every failure maps to this one type, so retry treats any cause as a failed attempt.
            throw DatabaseNotAccessibleException()
        }
    }

}

/*
 * Acts as presenter for the browser container screen. It picks which startup dialog to show, shows
 * or hides a password-improvement banner, checks for app updates and resets cookies through the
 * cookie handler. Each dialog-eligibility check reads and updates timestamps and counters in
 * PreferencesHelper, so a positive answer also records the prompt as shown. attachView must run
 * before verifyPasswordComplexity or checkForUpdates, because both call the lateinit view; if it
 * has not run, the failure is caught and only logged.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer

import android.content.Context
import android.os.Build
import com.amazon.enterprise.access.android.appmaintenance.AppUpdater
import com.amazon.enterprise.access.android.data.browsing.CookieHandler
import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.guard.PasswordComplexityLowException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.isOlderThanToday
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import com.amazon.enterprise.access.android.ui.base.BaseView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class ContainerPresenter(
    private val context: Context,
    private val appUpdater: AppUpdater,
    private val cookieHandler: CookieHandler,
    private val foresDeviceAdminReceiver: ForesDeviceAdminReceiver,
    private val preferencesHelper: PreferencesHelper,
    private val featureFlagsHelper: FeatureFlagsHelper,
    private val pdmReenrollHelper: PdmReenrollHelper
) : ContainerContract.Presenter {
    /**
     * Set only by attachView and never cleared; every banner and dialog call goes through it.
     */
    private lateinit var containerView: ContainerContract.View

    companion object {
        private const val FEATURE_KEY_MDM_MIGRATION = "mdm_migration_feature_flag"
    }

    /**
     * Returns true only when the flag is on and no prompt was recorded today; the default 0L
     * counts as never prompted. The timestamp is stored before returning true, so today's slot is
     * used up even if the dialog is never displayed.
     */
    private suspend fun isEligibleForMDMMigration(): Boolean {
        if (!featureFlagsHelper.isFeatureEnabled(FEATURE_KEY_MDM_MIGRATION)) {
            Logger.debug(logTag(), "EMM migration feature is disabled for the user", true)
            return false
        }

        val lastPromptedTime = preferencesHelper.getLongValue("lastEmmPromptTime", 0L)
        if (!lastPromptedTime.isOlderThanToday()) {
            return false
        }
        preferencesHelper.storeLongValue("lastEmmPromptTime", System.currentTimeMillis())
        return true
    }

    /**
     * Limits the update dialog to three showings in total and at most one per day. Example: count
     * 2 and last shown yesterday stores now and count 3 and returns true; every later call then
     * fails the count check.
     */
    private suspend fun isEligibleForAndroidUpdatePrompt(): Boolean {
        val count =
            preferencesHelper.getLongValue("ANDROID_UPDATE_DIALOG_COUNT", 0L)
        if (count >= 3L) {
            return false
        }

        val lastShownTime =
            preferencesHelper.getLongValue("ANDROID_UPDATE_DIALOG_LAST_SHOWN", 0L)
        if (!lastShownTime.isOlderThanToday()) {
            return false
        }

        preferencesHelper.storeLongValue(
            "ANDROID_UPDATE_DIALOG_LAST_SHOWN",
            System.currentTimeMillis()
        )
        preferencesHelper.storeLongValue(
            "ANDROID_UPDATE_DIALOG_COUNT",
            count + 1
        )
        return true
    }

    /**
     * verifyPasswordComplexityIfNeeded reports low complexity by throwing
     * PasswordComplexityLowException, so a normal return means the banner is hidden. Any other
     * exception leaves the banner as it was and is only logged.
     */
    override suspend fun verifyPasswordComplexity() {
        try {
            Logger.info(
                logTag(),
                "Checking if password improvement banner is required to be shown"
            )
            foresDeviceAdminReceiver.verifyPasswordComplexityIfNeeded(context, preferencesHelper)
            containerView.hidePasswordBanner()
            Logger.info(logTag(), "Password complexity is medium/high, not showing banner")
        } catch (passwordComplexityLowException: PasswordComplexityLowException) {
            Logger.warn(logTag(), "Password complexity is low, showing banner")
            containerView.showPasswordImprovementBanner()
        } catch (e: Exception) {
            Logger.error(
                logTag(),
                "Failed to check if password improvement banner is required: ${e.message}"
            )
        }
    }

    override suspend fun collectDialogsToBeShown(): List<ContainerActivity.Companion.DialogType> {
        val dialogArray = mutableListOf<ContainerActivity.Companion.DialogType>()
        val currentOSVersion = Build.VERSION.SDK_INT
        Logger.info(logTag(), "Android version $currentOSVersion detected")
        // Newer Android versions get the MDM migration prompt, older ones the OS update prompt
        if (currentOSVersion > Build.VERSION_CODES.S_V2) {
            if (isEligibleForMDMMigration()) {
                Logger.info(logTag(), "Eligible for MDM migration prompt")
                dialogArray.add(ContainerActivity.Companion.DialogType.MDM_MIGRATION_INIT)
            }
        } else {
            if (isEligibleForAndroidUpdatePrompt()) {
                Logger.info(logTag(), "Eligible to be shown android update dialog")
                dialogArray.add(ContainerActivity.Companion.DialogType.ANDROID_UPDATE)
            }
        }
        Logger.info(logTag(), "Collected dialogs $dialogArray")
        return dialogArray
    }
    /**
     * A JSONException from pdmReenrollHelper is passed on to the caller unhandled.
     */
    @Throws(JSONException::class)
    override suspend fun getEmmMigration(): String {
        return pdmReenrollHelper.emmMigration()
    }
    /**
     * Defaults to false when the preference was never stored.
     */
    override suspend fun isUserInPersonalProfile(): Boolean {
        return preferencesHelper.getBooleanValue("user_in_personal_profile", false)
    }
    /**
     * The unchecked cast throws ClassCastException if the view does not implement
     * ContainerContract.View.
     */
    override fun <T> attachView(view: BaseView<T>) {
        containerView = view as ContainerContract.View
    }

    /**
     * Cookies are cleared first so the freshly set IdP cookie is not wiped out.
     */
    override suspend fun resetCookies() {
        cookieHandler.clearCookies()
        cookieHandler.setIdpCookie()
    }

    override suspend fun setIdpCookie() {
        cookieHandler.setIdpCookie()
    }

    /**
     * The version lookup runs on the caller's dispatcher, and only the view calls switch to Main.
     * Any failure, including a failed lookup, is logged and no dialog is shown.
     */
    override suspend fun checkForUpdates() {
        try {
            val version = appUpdater.getLatestVersion()

            val isUpdateAvailable = appUpdater.isAppUpdateAvailable(version.version)
            if (isUpdateAvailable) {
                val appInstallUrl = appUpdater.getAppInstallUrl()
                withContext(Dispatchers.Main) {
                    containerView.showAppUpdateAlert(appInstallUrl)
                }
            } else {
                withContext(Dispatchers.Main) {
                    containerView.showConfirmationDialog()
                }
            }
        } catch (e: Exception) {
            Logger.error(logTag(), "Unable to check for updates: ${e.message}")
        }
    }
}

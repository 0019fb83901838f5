package com.amazon.enterprise.access.android.ui.launch

import android.content.Intent
import android.provider.Settings

import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

import com.amazon.enterprise.access.android.ui.launch.steps.NotificationsNotEnabledException
import kotlin.coroutines.Continuation

/**
 * Interface for the view (user interface) and presenter (controller between the user and model)
 *
 */
interface LaunchContract {

    /**
     * The methods taking a Continuation<Unit> (showAppInstall, showAppUpdate) let a suspended caller
     * wait for the user. The view must resume each continuation exactly once: one never resumed
     * leaves the caller suspended, and resuming twice is an error in Kotlin coroutines.
     * getAutomaticDateTimeSetting may throw SettingNotFoundException, which callers have to catch.
     */
    interface View : BaseView<Presenter> {
        /**
         * Display the application install info (a required update).
         *
         * @param appInfo [AppInstallationInfo] containing information about the current state of the AEA app
         * @param continuation continuation passed along with the call
         */
        fun showAppInstall(appInfo: AppInstallationInfo, continuation: Continuation<Unit>)

        /**
         * Show the app update prompt (an optional update).
         *
         * @param appInfo [AppInstallationInfo] containing information about the app version
         * @param continuation continuation passed along with the call
         */
        fun showAppUpdate(appInfo: AppInstallationInfo, continuation: Continuation<Unit>)

        /**
         * Display what mode the user is in (either browser mode or on-demand mode).
         *
         * @param mode the mode that the user is in (either browser mode or on-demand mode).
         */
        fun showLaunchMode(mode: LaunchMode)

        /**
         * Clear the mode shown before a new one is displayed.
         */
        fun clearLaunchMode()

        /**
         * Show a message specified by [UserMessages]
         *
         * @param message The message to be displayed
         */
        fun showUserMessage(message: UserMessages)

        /**
         * Show a message specified by [UserMessages] in a dialog.
         */
        fun showDialogMessage(message: UserMessages)

        /**
         * Show a plain text message.
         */
        fun showMessage(message: String)

        /**
         * Show the progress of the launch steps.
         *
         * @param message Message in string to be displayed with the progress spinner
         */
        fun updateStepData(message: String)

        /**
         * Offer the user to retry the launch.
         */
        fun showRetry()

        /**
         * Show that the device cannot be registered.
         */
        fun showRegistrationBlocked()

        /**
         * Ask the user to set a device password that meets the policy.
         */
        fun showPasswordPrompt()

        /**
         * Get the automatic date and time enable state of the device using [Settings] API
         */
        @Throws(Settings.SettingNotFoundException::class)
        fun getAutomaticDateTimeSetting(): Int

        /**
         * Verify the app's notifications are enabled.
         */
        @Throws(NotificationsNotEnabledException::class)
        fun verifyNotificationsEnabled()
    }

    /**
     * handleAppInstallation and showAppUpdateDialog hand over a suspended caller's continuation,
     * which the view resumes once the user answered.
     */
    interface Presenter : BasePresenter {
        /**
         * Whether the app runs outside an EMM work profile.
         */
        var standaloneFlag: Boolean

        /**
         * Start the launch steps.
         *
         * @param activityIntent the intent the launch screen was started with
         */
        fun verifyLaunchSteps(activityIntent: Intent)

        /**
         * Show the message matching a launch step's exception.
         *
         * @param e the exception to handle
         */
        suspend fun handleLaunchStepsException(e: Exception)

        /**
         * Show the app install (required update) or app update (optional update) view.
         */
        fun handleAppInstallation(isInstall: Boolean, appInstallInfo: AppInstallationInfo, cont: Continuation<Unit>)

        /**
         * Ask the user about an available update.
         *
         * @param isOptional true when the user may go on without updating
         */
        fun showAppUpdateDialog(isOptional: Boolean, appInstallInfo: AppInstallationInfo, cont: Continuation<Unit>)

        /**
         * Whether the user chose the optional update.
         */
        fun isOptionalUpdateSelected(): Boolean

        /**
         * Record whether the user chose the optional update.
         */
        fun setOptionalUpdateSelected(selected: Boolean)

        /**
         * Show the progress of the launch steps.
         */
        fun updateStatusText(status: String)

        /**
         * Show a plain text message.
         */
        fun showMessage(message: String)

        /**
         * Get user alias stored in preferences
         */
        fun getUserAlias(): String

        /**
         * Store a boolean preference.
         */
        fun updateSharedPreference(key: String, value: Boolean)
    }

    /**
     * Defines the mode that the user is in (either the browser mode or on-demand mode)
     *
     */
    enum class LaunchMode {
        /**
         * Adding a value makes every exhaustive when expression over LaunchMode fail to compile
         * until it handles the new mode.
         */
        BROWSER, ONDEMAND
    }

    /**
     * Defines the representation of different messages to be displayed
     *
     */
    enum class UserMessages {
        /**
         * Each value's ordinal comes from its position and valueOf uses its name, so reordering
         * changes ordinals and renaming breaks lookups by name.
         */
        DATABASE_UNAVAILABLE,
        PDM_ACTIVATION_UNAVAILABLE,
        CMS_ACTIVATION_UNAVAILABLE,
        PASSWORD_RESTRICTION_NOT_MET,
        APP_UPDATE_REQUIRED,
        UNKNOWN_ERROR,
        INTERNET_UNAVAILABLE,
        DEVICE_NOT_SUPPORTED,
        MODEL_DENIED_ACCESS,
        MANUFACTURER_DENIED_ACCESS,
        APP_UPDATE_PROCEED,
        EMM_MIGRATION_PROCEED,
        EMM_MIGRATION_FAILED,
        CHROME_NOT_ENABLED,
        CHROME_NOT_INSTALLED,
        AUTOMATIC_DATE_TIME_NOT_ENABLED,
        CMS_CERTIFICATE_EXPIRED,
        CMS_CERTIFICATE_EXPIRING_SOON,
        ADMIN_RIGHTS_NOT_ENABLED,
        BIOMETRIC_NOT_ENROLLED,
        SECURITY_CHECK_FAILED,
        SUSPICIOUS_INVOCATION,
        AEA_AUTH_NOT_IN_EMM_PROFILE,
        INVALID_DEVICE_STATE,
        NOTIFICATIONS_NOT_ENABLED
    }
}

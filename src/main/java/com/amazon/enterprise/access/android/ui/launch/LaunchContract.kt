package com.amazon.enterprise.access.android.ui.launch

import android.content.Intent
import android.provider.Settings

import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

import kotlin.coroutines.experimental.Continuation

/**
 * Interface for the view (user interface) and presenter (controller between the user and model)
 *
 */
interface LaunchContract {

    /**
     * The methods taking a Continuation<Unit> (showAppInstallInfo, showDialog, showUpdatePrompt,
     * showEmmDialog, showActivationDialog, showCertificateDialog) let a suspended caller wait for
     * the user. The view must resume each continuation exactly once: one never resumed leaves the
     * caller suspended, and resuming twice is an error in Kotlin coroutines. These use
     * kotlin.coroutines.experimental, so implementations must use that same API.
     * getSystemSettingInt may throw SettingNotFoundException, which callers have to catch.
     */
    interface View : BaseView<Presenter> {
        /**
         * Display the application install info.
         *
         * @param appInfo [AppInstallationInfo] containing information about the current state of the AEA app
         * @param continuation continuation passed along with the call
         */
        fun showAppInstallInfo(appInfo: AppInstallationInfo, continuation: Continuation<Unit>)

        /**
         * Display what mode the user is in (either browser mode or on-demand mode).
         *
         * @param mode the mode that the user is in (either browser mode or on-demand mode).
         */
        fun showLaunchMode(mode: LaunchMode)

        /**
         * Show a message specified by [UserMessages]
         *
         * @param message The message to be displayed
         */
        fun showMessage(message: UserMessages)
        /**
         * Show progress to the user.
         *
         * @param message Message in string to be displayed with the progress spinner
         */
        fun showProgressText(message: String)

        /**
         * Hide the progress indicator.
         *
         */
        fun hideProgress()

        /**
         * Show alert dialog to the user.
         *
         * @param title Title in string to be displayed for the dialog.
         * @param message Message in string to be shown with the title
         * @param continuation continuation passed along with the call
         */
        fun showDialog(title: String, message: String, continuation: Continuation<Unit>)
        /**
         * Show the app update prompt.
         *
         * @param appInfo [AppInstallationInfo] containing information about the app version
         * @param continuation continuation passed along with the call
         */
        fun showUpdatePrompt(appInfo: AppInstallationInfo, continuation: Continuation<Unit>)
        /**
         * Show error to the user.
         *
         * @param errorText String regarding the error
         */
        fun showErrorText(errorText: String)

        /**
         * Show the EMM Migration Prompt
         *
         * @param title String for the title of the prompt
         * @param message String for the body of the prompt
         * @param continuation continuation passed along with the call
         */
        fun showEmmDialog(title: String, message: String, continuation: Continuation<Unit>)

        /**
         * Show the activation prompt
         *
         * @param title String for the title of the prompt
         * @param message String for the body of the prompt
         * @param continuation continuation passed along with the call
         */
        fun showActivationDialog(title: String, message: String, continuation: Continuation<Unit>)

        /**
         * Navigate to Browser.
         *
         */
        fun navigateToBrowser()

        /**
         * Get the automatic date and time enable state of the device using [Settings] API
         */
        @Throws(Settings.SettingNotFoundException::class)
        fun getSystemSettingInt(): Int

        /**
         * Shows alert dialog informing user app is unavailable and close app on confirm
         */
        fun showCertificateDialog(title: String, message: String, continuation: Continuation<Unit>)
        /**
         * Finish launch activity.
         *
         */
        fun finishActivity()

        /**
         * Open settings.
         *
         */
        fun openSettings()
    }

    /**
     * onAppInfoResult, onCredentialsResult and onLoginResult also hand over a suspended caller's
     * continuation; the presenter must resume it exactly once, including when success is false.
     * username and password are non-null, so a failed lookup still passes strings. Only
     * onException suspends; the other methods are plain calls.
     */
    interface Presenter : BasePresenter {
        /**
         * Check if the SDK version is supported
         */
        fun isDeviceSupported(): Boolean

        /**
         * Check if PDM is in active state
         */
        fun isAccessAllowed(): Boolean

        /**
         * Set the update state
         *
         * @param didInstallSucceed True if installation succeeded and false if it throws an error
         */
        fun setAppUpdateState(didInstallSucceed: Boolean)

        /**
         * Handle a boolean result.
         *
         * @param confirmed the result value
         */
        fun onConfirmationResult(confirmed: Boolean)

        /**
         * Handle a boolean setting result.
         *
         * @param enabled the result value
         */
        fun onSettingResult(enabled: Boolean)

        /**
         * Handle an exception.
         *
         * @param exception the exception to handle
         */
        suspend fun onException(exception: Exception)

        /**
         * Handle an incoming [Intent].
         *
         * @param intent the intent to handle
         */
        fun handleIntent(intent: Intent)

        /**
         * Handle a text value.
         *
         * @param text the text to handle
         */
        fun handleText(text: String)

        /**
         * Set a boolean state for the given key.
         *
         * @param key the key of the state
         * @param enabled the new value
         */
        fun setState(key: String, enabled: Boolean)

        /**
         * Read the [AppInstallationInfo] response and make it available to learn what modes AEA can operate in.
         *
         * @param success Boolean regarding if successfully returned with data
         * @param appInfo [AppInstallationInfo] containing information about the current AEA app state
         * @param continuation continuation passed along with the call
         */
        fun onAppInfoResult(success: Boolean, appInfo: AppInstallationInfo, continuation: Continuation<Unit>)
        /**
         * Clear all message fields.
         *
         */
        fun refresh()

        /**
         * Check credential after navigating to Browser or to PDM.
         *
         * @param success Boolean regarding if credentials exist and return them
         * @param username String regarding the username
         * @param password String regarding the password
         * @param continuation continuation passed along with the call
         */
        fun onCredentialsResult(success: Boolean, username: String, password: String, continuation: Continuation<Unit>)

        /**
         * Return the message that should be displayed
         *
         * @return the status text
         */
        fun getStatusText(): String

        /**
         * Check PDM to make the device launch from browser to container
         * or use direct PDM Login.
         *
         * @return [Boolean] true for direct login and false for launch to container
         */
        fun isReady(): Boolean

        /**
         * Check PDM for the login results.
         *
         * @param success Boolean regarding if credentials exist and return them
         * @param username String regarding the username
         * @param password String regarding the password
         * @param continuation continuation passed along with the call
         */
        fun onLoginResult(success: Boolean, username: String, password: String, continuation: Continuation<Unit>)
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
        INVALID_DEVICE_STATE
    }
}

/*
 * Runs the launch checks through the presenter and turns their outcomes into screens: a status
 * text for blocking messages, dialogs for updates and retries, or a hand-on to the container,
 * registration, setup or blocked activity. onCreate must inject the fields, record whether an
 * identifier was already stored, build the status view and attach itself before the steps start.
 * Each hand-on starts the next activity and finishes this one. Registration and setup receive the
 * forwarded result, while the container path sets RESULT_OK first.
 */
package com.amazon.enterprise.access.android.ui.launch

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.ui.base.AuthenticationDetectionObserver
import com.amazon.enterprise.access.android.ui.base.BiometricChangedObserver
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver
import com.amazon.enterprise.access.android.ui.base.LogsObserver
import com.amazon.enterprise.access.android.ui.base.MetricsObserver
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import com.amazon.enterprise.access.android.ui.launch.LaunchContract.UserMessages
import com.amazon.enterprise.access.android.ui.launch.steps.NotificationsNotEnabledException
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.amazon.enterprise.access.android.ui.registration.RegistrationBlockActivity
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog
import com.amazon.enterprise.access.android.ui.setup.InitialSetupActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking

/**
 * The launcher screen behind SplashActivity: runs the launch steps and opens the screen the
 * device's state calls for (browser container, registration, setup, or the blocked screen).
 */
class LaunchActivity : AppCompatActivity(), LaunchContract.View {
    private val tag = LaunchActivity::class.java.simpleName

    /**
     * These lateinit fields are filled by injectLaunchActivity in onCreate, and reading any of
     * them before that throws UninitializedPropertyAccessException.
     */
    lateinit var appDatabaseHelper: AppDatabaseHelper
    internal lateinit var authenticationDetectionObserver: AuthenticationDetectionObserver
    lateinit var biometricChangedObserver: BiometricChangedObserver
    lateinit var claimsObserver: ClaimsObserver
    lateinit var confirmationDialog: ConfirmationDialog
    lateinit var featureFlagsHelper: FeatureFlagsHelper
    lateinit var launchPresenter: LaunchContract.Presenter
    lateinit var logsObserver: LogsObserver
    lateinit var metricsObserver: MetricsObserver
    lateinit var postureObserver: PostureValidationObserver
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * The only content view is a TextView built in code and reused for every status and message
     * text.
     */
    private lateinit var statusView: TextView
    /**
     * Records whether the "identifier" preference existed when onCreate ran, so
     * showRegistrationBlocked decides by the state at launch start rather than the current one.
     */
    private var registeredAtStart = false

    /** The text a user reads for each message shown here; the others hand on to the next screen. */
    private val messageMap = mapOf(
        UserMessages.DATABASE_UNAVAILABLE to R.string.launch_database_unavailable,
        UserMessages.PASSWORD_RESTRICTION_NOT_MET to R.string.android_device_password_restricted,
        UserMessages.APP_UPDATE_REQUIRED to R.string.launch_app_update_required,
        UserMessages.APP_UPDATE_PROCEED to R.string.launch_app_update_proceed,
        UserMessages.UNKNOWN_ERROR to R.string.android_unknown_error,
        UserMessages.INTERNET_UNAVAILABLE to R.string.launch_internet_unavailable,
        UserMessages.DEVICE_NOT_SUPPORTED to R.string.device_not_allowed_message,
        UserMessages.MODEL_DENIED_ACCESS to R.string.launch_model_denied_access,
        UserMessages.MANUFACTURER_DENIED_ACCESS to R.string.launch_manufacturer_denied_access,
        UserMessages.CHROME_NOT_INSTALLED to R.string.launch_chrome_not_installed,
        UserMessages.CHROME_NOT_ENABLED to R.string.launch_chrome_not_enabled,
        UserMessages.AUTOMATIC_DATE_TIME_NOT_ENABLED to R.string.launch_automatic_date_time_not_enabled,
        UserMessages.NOTIFICATIONS_NOT_ENABLED to R.string.launch_notifications_not_enabled,
        UserMessages.CMS_CERTIFICATE_EXPIRED to R.string.launch_cms_certificate_expired,
        UserMessages.ADMIN_RIGHTS_NOT_ENABLED to R.string.device_admin_disabled,
        UserMessages.SECURITY_CHECK_FAILED to R.string.launch_security_check_failed,
        UserMessages.SUSPICIOUS_INVOCATION to R.string.launch_suspicious_invocation,
        UserMessages.AEA_AUTH_NOT_IN_EMM_PROFILE to R.string.launch_aea_auth_not_in_emm_profile,
        UserMessages.INVALID_DEVICE_STATE to R.string.launch_invalid_device_state
    )

    /**
     * Messages missing from messageMap fall back to the unknown-error text, for example the two
     * that showUserMessage hands on.
     */
    private fun textOf(message: UserMessages) = getString(messageMap.getOrDefault(message, R.string.android_unknown_error))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ForesApplication).dataComponent.injectLaunchActivity(this)
        // runBlocking makes this a synchronous preference read on the main thread before any step
        // runs. It must follow injection because preferencesHelper is lateinit.
        registeredAtStart = runBlocking { preferencesHelper.containsKey("identifier") }
        statusView = TextView(this)
        setContentView(statusView)
        // The device policy app's setup-action extra is only checked for presence, and the result
        // is passed to the presenter under the same key.
        val launchedAsSetupAction =
            intent.hasExtra("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION")
        launchPresenter.updateSharedPreference(
            "com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION", launchedAsSetupAction)
        // The view is attached before runLaunchSteps because the steps report back through the
        // View callbacks below.
        launchPresenter.attachView(this)
        runLaunchSteps()
    }

    /** Reads the managed configuration, as the container's restrictions receiver does, then runs the launch steps. */
    private fun runLaunchSteps() {
        // applicationRestrictions is read fresh on each run, so a retry picks up configuration
        // changed since the last attempt.
        val restrictionsManager = getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        ManagedConfiguration.setManagedConfigurationsData(restrictionsManager.applicationRestrictions)
        launchPresenter.verifyLaunchSteps(intent)
    }

    /**
     * The suspended launch step resumes through the continuation the dialog receives, and the
     * dialog's action opens the install page.
     */
    override fun showAppInstall(appInfo: AppInstallationInfo, continuation: Continuation<Unit>) {
        confirmationDialog.createSuspendingInfoDialog(this, getString(R.string.app_update_message), null,
            { openInstallPage(appInfo) }, continuation).show()
    }

    override fun showAppUpdate(appInfo: AppInstallationInfo, continuation: Continuation<Unit>) {
        // Unlike the install dialog, this action first records that the optional update was
        // selected and then opens the page.
        confirmationDialog.createSuspendingDialog(this, getString(R.string.app_update_message), null, {
            launchPresenter.setOptionalUpdateSelected(true)
            openInstallPage(appInfo)
        }, continuation).show()
    }

    /**
     * Uri.parse does no validation, so the url that appInfo carries is handed to whatever activity
     * handles ACTION_VIEW.
     */
    private fun openInstallPage(appInfo: AppInstallationInfo) =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.url)))

    /**
     * Registers the six foreground observers with the application only once launch succeeds, then
     * opens the container. ONDEMAND adds the LAUNCH_ON_DEMAND extra, whose key and value are the
     * same string.
     */
    override fun showLaunchMode(mode: LaunchContract.LaunchMode) = runOnUiThread {
        val app = application as ForesApplication
        listOf(claimsObserver, biometricChangedObserver, authenticationDetectionObserver,
            logsObserver, metricsObserver, postureObserver).forEach { app.addForegroundObserver(it) }
        val containerIntent = Intent(this, ContainerActivity::class.java)
        if (mode == LaunchContract.LaunchMode.ONDEMAND) {
            containerIntent.putExtra("LAUNCH_ON_DEMAND", "LAUNCH_ON_DEMAND")
        }
        setResult(Activity.RESULT_OK)
        finishLaunch(containerIntent)
    }

    override fun clearLaunchMode() {
        statusView.text = ""
    }

    /**
     * PDM activation and biometric enrolment hand on to InitialSetupActivity with the pdmInstall
     * or biometricSetup extra set to true. Every other message becomes status text and this
     * activity stays open.
     */
    override fun showUserMessage(message: UserMessages) = runOnUiThread {
        when (message) {
            UserMessages.PDM_ACTIVATION_UNAVAILABLE ->
                handOn(Intent(this, InitialSetupActivity::class.java).putExtra("pdmInstall", true))
            UserMessages.BIOMETRIC_NOT_ENROLLED ->
                handOn(Intent(this, InitialSetupActivity::class.java).putExtra("biometricSetup", true))
            else -> statusView.text = textOf(message)
        }
    }

    /**
     * Uses the same text lookup as showUserMessage, but shows it in a dialog with no action and
     * leaves the status text unchanged.
     */
    override fun showDialogMessage(message: UserMessages) = runOnUiThread {
        confirmationDialog.createWithNoAction(this, textOf(message)).show()
    }

    override fun showMessage(message: String) = runOnUiThread { statusView.text = message }

    /**
     * Step progress goes through showMessage, so it replaces whatever the status view showed.
     */
    override fun updateStepData(message: String) = showMessage(message)

    // A screen that has already handed on to the next one offers no retry.
    override fun showRetry() = runOnUiThread {
        if (!isFinishing) {
            // The retry action reruns runLaunchSteps, which re-reads the managed configuration and
            // calls verifyLaunchSteps with the same intent.
            confirmationDialog.createWithAction(this, getString(R.string.launch_retry), { runLaunchSteps() }, true).show()
        }
    }

    // A device without an identity registers; one that had it when the launch began was refused.
    override fun showRegistrationBlocked() = runOnUiThread {
        // For example, with no identifier at onCreate, RegistrationActivity opens even if one was
        // stored while the steps ran.
        val next = if (registeredAtStart) RegistrationBlockActivity::class.java else RegistrationActivity::class.java
        handOn(Intent(this, next))
    }

    override fun showPasswordPrompt() = runOnUiThread {
        // Opens the system screen for setting a new password. This activity is not finished and
        // stays beneath it.
        startActivity(Intent("android.app.action.SET_NEW_PASSWORD"))
    }

    /**
     * Returns 1 when automatic time is on and 0 when it is off. getInt without a default throws
     * SettingNotFoundException if the setting is absent.
     */
    override fun getAutomaticDateTimeSetting(): Int =
        Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME)

    /**
     * A normal return means the app may post notifications. Otherwise
     * NotificationsNotEnabledException reaches the caller instead of a return value.
     */
    override fun verifyNotificationsEnabled() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            throw NotificationsNotEnabledException()
        }
    }

    /**
     * Both showLaunchMode and handOn end here: the next activity starts, then this one finishes.
     */
    private fun finishLaunch(next: Intent) {
        startActivity(next)
        finish()
    }

    /** Registration and setup answer the launch's caller in its place, once they have ended. */
    private fun handOn(next: Intent) = finishLaunch(next.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
}

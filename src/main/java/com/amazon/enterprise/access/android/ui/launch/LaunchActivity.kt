package com.amazon.enterprise.access.android.ui.launch

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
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
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.ui.base.AuthenticationDetectionObserver
import com.amazon.enterprise.access.android.ui.base.BiometricChangedObserver
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver
import com.amazon.enterprise.access.android.ui.base.LogsObserver
import com.amazon.enterprise.access.android.ui.base.MetricsObserver
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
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

    private lateinit var statusView: TextView
    private var registeredAtStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ForesApplication).dataComponent.injectLaunchActivity(this)
        registeredAtStart = runBlocking { preferencesHelper.containsKey("identifier") }
        statusView = TextView(this)
        setContentView(statusView)
        val launchedAsSetupAction =
            intent.hasExtra("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION")
        launchPresenter.updateSharedPreference(
            "com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION", launchedAsSetupAction)
        launchPresenter.attachView(this)
        launchPresenter.verifyLaunchSteps(intent)
    }

    override fun showAppInstall(appInfo: AppInstallationInfo, continuation: Continuation<Unit>) {
        confirmationDialog.createSuspendingInfoDialog(this, getString(R.string.app_update_message), null,
            { openInstallPage(appInfo) }, continuation).show()
    }

    override fun showAppUpdate(appInfo: AppInstallationInfo, continuation: Continuation<Unit>) {
        confirmationDialog.createSuspendingDialog(this, getString(R.string.app_update_message), null, {
            launchPresenter.setOptionalUpdateSelected(true)
            openInstallPage(appInfo)
        }, continuation).show()
    }

    private fun openInstallPage(appInfo: AppInstallationInfo) =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.url)))

    override fun showLaunchMode(mode: LaunchContract.LaunchMode) = runOnUiThread {
        val app = application as ForesApplication
        listOf(claimsObserver, biometricChangedObserver, authenticationDetectionObserver,
            logsObserver, metricsObserver, postureObserver).forEach { app.addForegroundObserver(it) }
        val containerIntent = Intent(this, ContainerActivity::class.java)
        if (mode == LaunchContract.LaunchMode.ONDEMAND) {
            containerIntent.putExtra("LAUNCH_ON_DEMAND", "LAUNCH_ON_DEMAND")
        }
        finishLaunch(containerIntent)
    }

    override fun clearLaunchMode() {
        statusView.text = ""
    }

    override fun showUserMessage(message: LaunchContract.UserMessages) = runOnUiThread {
        when (message) {
            LaunchContract.UserMessages.PDM_ACTIVATION_UNAVAILABLE ->
                finishLaunch(Intent(this, InitialSetupActivity::class.java).putExtra("pdmInstall", true))
            LaunchContract.UserMessages.BIOMETRIC_NOT_ENROLLED ->
                finishLaunch(Intent(this, InitialSetupActivity::class.java).putExtra("biometricSetup", true))
            else -> statusView.text = message.name
        }
    }

    override fun showDialogMessage(message: LaunchContract.UserMessages) = showUserMessage(message)

    override fun showMessage(message: String) = runOnUiThread { statusView.text = message }

    override fun updateStepData(message: String) = showMessage(message)

    override fun showRetry() = showMessage(LaunchContract.UserMessages.UNKNOWN_ERROR.name)

    // A device without an identity registers; one that had it when the launch began was refused.
    override fun showRegistrationBlocked() = runOnUiThread {
        val next = if (registeredAtStart) RegistrationBlockActivity::class.java else RegistrationActivity::class.java
        finishLaunch(Intent(this, next))
    }

    override fun showPasswordPrompt() = runOnUiThread {
        startActivity(Intent("android.app.action.SET_NEW_PASSWORD"))
    }

    override fun getAutomaticDateTimeSetting(): Int =
        Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME)

    override fun verifyNotificationsEnabled() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            throw NotificationsNotEnabledException()
        }
    }

    private fun finishLaunch(next: Intent) {
        startActivity(next)
        setResult(Activity.RESULT_OK)
        finish()
    }
}

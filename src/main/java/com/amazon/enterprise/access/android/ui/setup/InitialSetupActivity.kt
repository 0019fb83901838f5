/*
 * Runs the initial setup screen as the view half of a presenter contract. onCreate injects
 * dependencies and attaches this activity to the presenter. On a fresh start it also fetches the
 * user alias and starts setup, then picks a biometric or PDM fragment from the intent extras. The
 * presenter drives the screen back through the overridden view methods, which swap fragments into
 * the fragment container or toggle the shared progress, error and instruction views. Layout click
 * handlers forward user actions to the presenter. setupStartTime is set when device admin is
 * granted or PDM is retried, and it is read when navigating to the browser to report setup
 * latency.
 */
package com.amazon.enterprise.access.android.ui.setup

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.PerformanceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.animator.PdmFabAnimator
import com.amazon.enterprise.access.android.ui.base.BaseActivity
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog
import com.amazon.enterprise.access.android.ui.setup.InitialSetupContract.ActivityResult
import com.amazon.enterprise.access.android.ui.setup.InitialSetupContract.UserMessages
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InitialSetupActivity : BaseActivity(), InitialSetupContract.View {

    /**
     * This field is lateinit and never assigned in this class, so it must be set by the
     * injectInitialSetupActivity call before first use. It is read only for the missing-consent
     * alert.
     */
    lateinit var confirmationDialog: ConfirmationDialog
    /**
     * This field is lateinit and set by injection, and registerAppObservers attaches this view to
     * it. Lifecycle steps and user actions on this screen are forwarded to it.
     */
    lateinit var initialSetupPresenter: InitialSetupContract.Presenter

    /**
     * Both observers are added to the application as foreground observers only in
     * navigateToBrowser, once setup has finished.
     */
    lateinit var postureObserver: PostureValidationObserver
    lateinit var claimsObserver: ClaimsObserver

    /**
     * Holds the NTP start time for the latency metric. It stays null until device admin is granted
     * or PDM setup is retried, and while it is null no metric is submitted.
     */
    private var setupStartTime: Long? = null
    /**
     * Assigned only when onCreate runs without saved state. showWelcome reads it, so it must be
     * assigned first or the lateinit access throws.
     */
    private lateinit var userAlias: String

    /**
     * Mirrors the last checked state of the consent checkbox and gates
     * onPdmSetupConfirmationClicked.
     */
    private var pdmConsentGiven: Boolean = false
    /**
     * Captured on the first checkbox click so the box can be disabled once PDM setup starts. It
     * stays null if the box was never clicked.
     */
    private var consentCheckBox: CheckBox? = null

    private val logTag = InitialSetupActivity::class.java.simpleName
    /**
     * Ties the device admin request to its result in onActivityResult.
     */
    private val deviceAdminRequestCode = 222

    /**
     * Looks up the FAB and the consent group again and builds a new animator on each call.
     */
    private fun startFabAnimation() {
        PdmFabAnimator(
            findViewById<FloatingActionButton>(R.id.pdm_fab),
            findViewById<View>(R.id.pdm_consent_group)
        ).startAnimations()
    }

    /**
     * Hides the progress bar, shows the error icon and returns the instructions view for the
     * caller to fill. showEmmSetupError turns that icon into a retry button.
     */
    private fun showErrorView(): TextView? {
        findViewById<ProgressBar>(R.id.onboarding_progress).visibility = View.INVISIBLE
        findViewById<View>(R.id.onboarding_error).visibility = View.VISIBLE
        return findViewById<TextView>(R.id.instructions)
    }

    /**
     * Same as showErrorView except that the error icon is kept hidden, so no retry control
     * appears.
     */
    private fun showFailureView(): TextView? {
        findViewById<ProgressBar>(R.id.onboarding_progress).visibility = View.INVISIBLE
        findViewById<View>(R.id.onboarding_error).visibility = View.INVISIBLE
        return findViewById<TextView>(R.id.instructions)
    }

    private fun showStatusText(s: String) {
        findViewById<TextView>(R.id.instructions).apply {
            visibility = View.VISIBLE
            text = s
        }
    }

    /**
     * Exposes the application context rather than the activity, so a holder of this value does not
     * keep the activity alive.
     */
    override val context: Context
        get() = applicationContext

    /**
     * Injection has to come first, because initialSetupPresenter is a lateinit field that the
     * injection sets.
     */
    private fun registerAppObservers() {
        (application as ForesApplication).apply {
            dataComponent.injectInitialSetupActivity(this@InitialSetupActivity)
        }
        initialSetupPresenter.attachView(this)
    }

    /**
     * Declared as a function rather than a map, so the strings are resolved with getString on each
     * call, once the activity has a context. NO_MESSAGE maps to an empty string so that it blanks
     * the text.
     */
    private val messageMapProvider: () -> Map<UserMessages, String> = {
        mapOf(
            UserMessages.UNKNOWN_ERROR to getString(R.string.android_unknown_error),
            UserMessages.ERROR to getString(R.string.android_error),
            UserMessages.NO_BIOMETRICS_ENROLLED to getString(R.string.android_no_biometrics_enrolled),
            UserMessages.DEVICE_ADMIN_SETUP_FAILURE to getString(R.string.android_pdm_needs_update),
            UserMessages.PASSWORD_RESTRICTION_FAILURE to getString(R.string.android_device_password_restricted),
            UserMessages.BIOMETRIC_CANCELED to getString(R.string.android_biometric_self_canceled),
            UserMessages.BIOMETRIC_LOCKOUT to getString(R.string.android_biometric_locked),
            UserMessages.NO_MESSAGE to "",
            UserMessages.EMM_SETUP_FAILED to getString(R.string.android_emm_setup_error)
        )
    }

    /**
     * Shows the given progress bar and hides the given layout, then asks the presenter to restart
     * setup.
     */
    private fun handleRetryClick(bar: ProgressBar, view: View, activity: InitialSetupActivity, clickedView: View) {
        bar.visibility = View.VISIBLE
        view.visibility = View.INVISIBLE
        initialSetupPresenter.restartSetup()
    }

    /**
     * Submit a metric for Pdm Activation.
     */
    private suspend fun submitSetupDurationMetric() {
        // Duration is end minus start: a start of 10,000 and an end of 12,500 gives a metric value
        // of 2,500.0 ms.
        val setupEndTime = NtpClientWrapper.currentNtpTimeMillis()
        setupStartTime?.let { startTime ->
            val setupDurationMillis = setupEndTime - startTime
            Logger.verbose(logTag, "Submitting Pdm setup duration metric: $setupDurationMillis")
            MetricGenerator.submitMetric(
                MetricType.PERFORMANCE,
                PerformanceMetricInfo(
                    metricName = MetricName.LATENCY,
                    metricValue = setupDurationMillis.toDouble(),
                    metricUnit = MetricUnit.MILLISECONDS,
                    eventName = EventName.PDM_ACTIVATION
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatchers.Main posts this block, so it runs on the UI thread after onCreate has
        // returned. Until then, no layout is set and the presenter is not attached.
        GlobalScope.launch(Dispatchers.Main) {
            (application as ForesApplication).enterBackground()

            setContentView(R.layout.activity_user_setup)
            registerAppObservers()
            // Only on a fresh start: a recreated activity skips fetching the alias and restarting
            // setup.
            savedInstanceState ?: apply {
                userAlias = initialSetupPresenter.fetchUserAlias()
                initialSetupPresenter.startSetup()
            }

            // Biometric setup wins when both extras are set. With neither extra, what to show is
            // left to the presenter.
            val isPdmInstallation = intent.getBooleanExtra("pdmInstall", false)

            if (intent.getBooleanExtra("biometricSetup", false)) {
                showBiometricSetup()
            } else if (isPdmInstallation) {
                showPdmSetup()
            }
        }
    }

    /**
     * enterBackground is called before super.onStart, on every start of the activity, not only on
     * creation.
     */
    override fun onStart() {
        (application as ForesApplication).enterBackground()
        super.onStart()
    }

    /**
     * Register the foreground observers, submit the setup duration metric and launch the container
     */
    override fun navigateToBrowser() {
        (application as ForesApplication).apply {
            // Adding the observers here means claims and posture checks begin only after setup,
            // when the user moves on to the container.
            addForegroundObserver(claimsObserver)
            addForegroundObserver(postureObserver)
        }
        // Launched without a dispatcher, so the NTP read and the submission run off the main
        // thread and the container launch does not wait for them.
        GlobalScope.launch {
            submitSetupDurationMetric()
        }

        (application as ForesApplication).enterBackground()
        startActivity(Intent(this, ContainerActivity::class.java))
    }

    /**
     * Request device administrator permissions
     */
    override fun requestDeviceAdminPermission() {
        Logger.verbose(logTag, "Obtaining device administrator permissions")
        val deviceAdmin = ComponentName(
            applicationContext,
            ForesDeviceAdminReceiver::class.java
        )
        // Opens the system prompt that asks the user to activate ForesDeviceAdminReceiver, showing
        // the given explanation text.
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin)
        intent.putExtra(
            DevicePolicyManager.EXTRA_ADD_EXPLANATION,
            getString(R.string.device_administrator_request)
        )
        // Request completion is handled in onActivityResult below
        startActivityForResult(intent, deviceAdminRequestCode)
    }

    /**
     * Handle the result from the admin activation request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.error(logTag, "Request code is $requestCode with result as $resultCode")

        // Both RESULT_OK and the matching request code are required, so a result for any other
        // request also reports false. The timer starts only on success, so the latency covers
        // setup from the moment admin is granted.
        if (resultCode == Activity.RESULT_OK && requestCode == deviceAdminRequestCode) {
            setupStartTime = NtpClientWrapper.currentNtpTimeMillis()
            initialSetupPresenter.onDeviceAdminResult(true)
        } else {
            initialSetupPresenter.onDeviceAdminResult(false)
        }
    }

    /**
     * Show the content and ui associated with Pdm setup
     */
    override fun showPdmSetup() {
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // for example when it is called from the posted onCreate block. The change may be lost if
        // the activity is later restored.
        val fragment = PdmSetupFragment()
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(PdmSetupFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Show the content and ui associated with EMM setup
     */
    override fun showEmmSetup() {
        // Follows the same pattern as showPdmSetup, with the new fragment as the apply receiver.
        EmmSetupFragment().apply {
            this@InitialSetupActivity.fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, this)
                .addToBackStack(EmmSetupFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Show the content and ui associated with PDM setup failure messages
     * If an unexpected error lead to a PDM installation failure, show a default UI message.
     */
    override fun showPdmErrorMessage(message: UserMessages) {
        // Uses the failure layout, which keeps the error icon hidden. A message missing from the
        // map falls back to android_error.
        val errorTextView: TextView? = showFailureView()
        errorTextView?.let {
            errorTextView.apply {
                text = messageMapProvider().getOrDefault(
                    message,
                    getString(R.string.android_error)
                )
            }
        }
    }

    /**
     * Hide the progress and show the completed Pdm setup state
     */
    override fun showPdmSetupComplete() {
        // Swaps the progress bar for the completion view and replaces the instructions with the
        // completion text.
        findViewById<ProgressBar>(R.id.onboarding_progress).visibility = View.INVISIBLE
        findViewById<View>(R.id.onboarding_complete).visibility = View.VISIBLE
        findViewById<TextView>(R.id.instructions).text = getString(R.string.android_pdm_setup_complete)
    }

    /**
     * Turns the error icon into a retry button. A click shows the EMM progress bar, hides the root
     * layout and restarts setup through the presenter.
     */
    override fun showEmmSetupError() {
        val rootLayout = findViewById<View>(R.id.onboarding_root_layout)
        val retry = findViewById<ImageView>(R.id.onboarding_error)
        val progress = findViewById<ProgressBar>(R.id.emm_setup_progress).apply {
            visibility = View.INVISIBLE
        }

        val activity = this@InitialSetupActivity
        retry.setOnClickListener { v ->
            handleRetryClick(progress, rootLayout, activity, v)
        }
        // The root layout is made visible here because a retry click hides it.
        rootLayout.visibility = View.VISIBLE
        val errorTextView = showErrorView()
        errorTextView?.apply {
            // EMM_SETUP_FAILED is in the map, so the map entry is used rather than the default.
            text = messageMapProvider().getOrDefault(
                UserMessages.EMM_SETUP_FAILED,
                getString(R.string.android_emm_setup_error)
            )
        }
    }

    /**
     * Show the content and ui associated with Biometric setup
     */
    override fun showBiometricSetup() {
        // Follows the same replace-and-back-stack pattern as the other setup fragments.
        BiometricFragment().apply {
            this@InitialSetupActivity.fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, this)
                .addToBackStack(BiometricFragment::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Restart the user setup
     */
    override fun retrySetup() {
        initialSetupPresenter.restartSetup()
    }

    /**
     * Any result other than OK is reported as RESULT_CANCELED.
     */
    override fun finishWithResult(result: ActivityResult) {
        val returnCode = if (result == ActivityResult.OK) RESULT_OK else RESULT_CANCELED
        Logger.verbose(logTag, "Sending back result: $returnCode")
        setResult(returnCode)
        finish()
    }

    override fun openSetNewPassword() {
        // Opens the system screen for setting a new device password.
        startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
    }

    override fun showErrorMessage(message: UserMessages) {
        showErrorView()?.apply {
            // A message missing from the map falls back to android_unknown_error, whereas
            // showPdmErrorMessage falls back to android_error.
            text = messageMapProvider().getOrDefault(
                message,
                getString(R.string.android_unknown_error)
            )
        }
    }

    override fun showStatusMessage(message: String) {
        showStatusText(message)
    }

    /**
     * Show Welcome screen to the customer
     */
    override fun showWelcome() {
        // The argument key must match the one WelcomeFragment reads.
        val welcomeFragment =
            WelcomeFragment().apply {
                arguments = Bundle().apply {
                    putString("com.amazon.enterprise.access.android.USER_ALIAS", userAlias)
                }
            }
        // Adds rather than replaces and skips the back stack, unlike the other fragment changes.
        fragmentManager.beginTransaction()
            .add(R.id.fragment_container, welcomeFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Start biometric setup
     */
    fun onBiometricSetupClicked(view: View) {
        Logger.verbose(logTag, "Setting up Biometric")
        // The button is disabled while the presenter call is made and re-enabled as soon as that
        // call returns.
        val setupButton = findViewById<Button>(R.id.onboarding_button)
        setupButton.isEnabled = false

        findViewById<View>(R.id.welcome_next_button_group).visibility = View.VISIBLE

        val progressView = findViewById<ProgressBar>(R.id.onboarding_progress)
        progressView.visibility = View.VISIBLE

        val instructionsTextView = findViewById<TextView>(R.id.instructions)
        instructionsTextView.text = getString(R.string.android_emm_setup_in_progress)
        // Passes the application context, not the activity.
        initialSetupPresenter.startBiometricSetup(applicationContext)
        setupButton.isEnabled = true
    }

    /**
     * Start PDM setup if consent was given
     */
    fun onPdmSetupConfirmationClicked(view: View) {
        // Consent comes only from onPdmConsentCheckboxClicked. Without it, a dialog with no action
        // is shown and setup does not start.
        if (pdmConsentGiven) {
            Logger.verbose(logTag, "Setting up PDM")
            // Locks the consent choice once setup begins; this does nothing if the box was never
            // clicked.
            consentCheckBox?.isEnabled = false
            startFabAnimation()
            initialSetupPresenter.startPdmSetup()

        } else {
            Logger.info(logTag, "Customer attempted PDM setup without providing active consent.")

            val alertTitle = getString(R.string.missing_consent_title)
            val alertMessage = getString(R.string.missing_consent)
            confirmationDialog.createWithNoAction(this, alertTitle, alertMessage).show()
        }
    }

    /**
     * Clear Pdm error view, show progress and reset instructions
     */
    private fun resetToProgress() {
        findViewById<View>(R.id.onboarding_error).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.onboarding_progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.instructions).text = getString(R.string.android_pdm_setup_in_progress)
    }

    /**
     * Retry Pdm installation.
     */
    fun onPdmSetupRetryClicked(view: View) {
        Logger.verbose(logTag, "Retry setting up PDM")
        // Clears the error state and shows progress again before setup restarts.
        resetToProgress()

        // Reset metric timer
        setupStartTime = NtpClientWrapper.currentNtpTimeMillis()
        initialSetupPresenter.startPdmSetup()
    }

    /**
     * Toggle PDM consent flag
     */
    fun onPdmConsentCheckboxClicked(view: View) {
        // Clicks from views that are not a CheckBox are ignored.
        if (view is CheckBox) {
            Logger.verbose(logTag, "Toggling PDM consent from $pdmConsentGiven to ${view.isChecked}")
            pdmConsentGiven = view.isChecked
            consentCheckBox = view
        }
    }

    /**
     * Proceed from the welcome screen
     */
    fun onWelcomeNextClicked(view: View) {
        Logger.verbose(logTag, "Welcome next clicked")
        // Leaving the welcome screen is decided entirely by the presenter.
        initialSetupPresenter.onWelcomeNext()
    }
}

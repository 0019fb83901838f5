/*
 * Drives the device registration screen. The register button opens FederateWebViewActivity to get
 * an auth code, and that code goes to the injected presenter, which reports progress and errors
 * back through the RegistrationContract.View callbacks. The presenter must be injected and
 * attached in onCreate before any callback or click uses it. On success, navigateToInitialSetup
 * records the activation latency measured from the button tap. It then starts
 * InitialSetupActivity, either for a result or plainly, depending on a stored preference.
 */
package com.amazon.enterprise.access.android.ui.registration

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.PerformanceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.faq.FaqActivity
import com.amazon.enterprise.access.android.ui.setup.InitialSetupActivity
import com.amazon.enterprise.access.android.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RegistrationActivity : AppCompatActivity(), RegistrationContract.View {
  /**
   * Injected by the data component in injectAndAttachPresenter; reading it before onCreate throws
   * because it is lateinit.
   */
  @Inject
  lateinit var mRegistrationPresenter: RegistrationContract.Presenter

  @Inject
  lateinit var preferencesHelper: PreferencesHelper

  private val tag = RegistrationActivity::class.java.simpleName
  /**
   * Set only by the register button click; null means there was no tap in this instance, and
   * recordLatency then submits nothing.
   */
  private var registrationStartTime: Long? = null

  // rebuilt on every lookup so the strings follow the current resources
  private val messageMap: () -> Map<RegistrationContract.UserMessages, String> = {
    mapOf(
      RegistrationContract.UserMessages.INVALID_CREDENTIALS to getString(
        R.string.registration_error_invalid_credentials_text
      ),
      RegistrationContract.UserMessages.REGISTRATION_FAILED to getString(
        R.string.registration_error_text
      ),
      RegistrationContract.UserMessages.NEGOTIATING_WITH_REGISTRAR to getString(
        R.string.registration_negotiation_text
      ),
      RegistrationContract.UserMessages.REGISTERING_WITH_REGISTRAR to getString(
        R.string.registration_acquisition_text
      ),
      RegistrationContract.UserMessages.VALIDATING_DEVICE_ELIGIBILITY to getString(
        R.string.registration_attestation_text
      ),
      RegistrationContract.UserMessages.REGISTRATION_SUCCESSFUL to getString(
        R.string.registration_status_success
      ),
      RegistrationContract.UserMessages.DEVICE_NOT_ALLOWED to getString(
        R.string.device_not_allowed_message
      )
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_registration)
    injectAndAttachPresenter()
  }

  fun showUserMessage(message: RegistrationContract.UserMessages) {
    findViewById<TextView>(R.id.registration_status_text).run {
      visibility = View.VISIBLE
      // A message missing from the map yields null text.
      text = messageMap()[message]
    }
  }

  override fun onMessageReceived(code: Int, message: RegistrationContract.UserMessages) {
    showUserMessage(message)
  }


  /**
   * Errors undo the busy state: the button is re-enabled and the progress bar hidden. Only the
   * status text is set; unlike showUserMessage, this does not make the status view visible.
   */
  override fun showErrorMessage(message: RegistrationContract.UserMessages) {
    resetRegisterButton()
    findViewById<ProgressBar>(R.id.register_device_progress_bar).visibility =
      View.INVISIBLE
    findViewById<TextView>(R.id.registration_status_text).text =
      messageMap()[message]
  }

  override fun openFaq() {
    startActivity(Intent(this, FaqActivity::class.java))
  }

  override fun navigateToInitialSetup() {
    // Latency is recorded on its own coroutine, so it does not hold up navigation.
    GlobalScope.launch {
      recordLatency()
    }
    (application as ForesApplication).enterBackground()

    val foresEnrollmentIntent = Intent(this, InitialSetupActivity::class.java)

    GlobalScope.launch(Dispatchers.Main) {
      // A missing preference key counts as not launched as a setup action.
      val isLaunchedAsSetupAction: Boolean = try {
        preferencesHelper.getBooleanValue("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION")
      } catch (e: KeyNotFoundException) {
        false
      }
      if (isLaunchedAsSetupAction) {
        Logger.verbose(tag, "startActivityForResult being called")
        // Started for a result, so its completion comes back to onActivityResult with request code
        // 9.
        startActivityForResult(foresEnrollmentIntent, 9)
      } else {
        Logger.verbose(tag, "startActivity being called")
        startActivity(foresEnrollmentIntent)
      }
    }
  }

  private fun injectAndAttachPresenter() {
    (application as ForesApplication).dataComponent.injectRegistrationActivity(this)
    mRegistrationPresenter.attachView(this)
  }

  fun onRegisterButtonClicked(view: View) {
    // Start time for the CMS_ACTIVATION latency metric, taken from NtpClientWrapper, the same
    // source recordLatency uses, so both ends share one clock.
    registrationStartTime = NtpClientWrapper.currentNtpTimeMillis()
    currentFocus?.run {
      val imm: InputMethodManager =
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    //show progress view
    findViewById<View>(R.id.registration_progress_view).visibility = View.VISIBLE
    //disable register button
    findViewById<Button>(R.id.button_register_device).isEnabled = false

    // Only the web view is launched here; the presenter is not called until onActivityResult gets
    // an auth code back.
    launchFederateWebView()
  }

  fun onFaqTextClicked(view: View) {
    mRegistrationPresenter.onFaqClicked()
  }

  override fun onStop() {
    super.onStop()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    Logger.info(tag, "onActivityResult")
    // Checked before the auth-code branch, so a result accepted by Utils.isEmmLaunchActivityResult
    // ends this activity with RESULT_OK and nothing else is handled.
    if (Utils.isEmmLaunchActivityResult(requestCode, resultCode)) {
      setResult(RESULT_OK)
      finish()
    } else if (requestCode == 8) { // received auth code from the federate web view
      val authCode = data?.getExtras()?.getString("auth_code")
      // A cancelled web view, or one closed without a code, returns the screen to its idle state
      // so the user can tap register again.
      if (resultCode == RESULT_OK && authCode != null) {
        showProgress()
        mRegistrationPresenter.onAuthCodeReceived(authCode)
      } else {
        resetRegisterButton()
      }
    }
  }

  /**
   * Hides the progress view shown on click and re-enables the button; it does not touch the
   * separate loading view or progress bar that showProgress shows.
   */
  private fun resetRegisterButton() {
    findViewById<View>(R.id.registration_progress_view).visibility = View.INVISIBLE
    findViewById<Button>(R.id.button_register_device).isEnabled = true
  }

  private fun launchFederateWebView() {
    val intent = Intent(this, FederateWebViewActivity::class.java)
    // Request code 8 must match the branch in onActivityResult that reads auth_code.
    startActivityForResult(intent, 8)
  }

  /**
   * Shown once the auth code arrives, while the presenter works; the keyboard is hidden again in
   * case focus came back after the web view.
   */
  private fun showProgress(){
    currentFocus?.run {
      val imm: InputMethodManager =
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    //show progress view
    findViewById<View>(R.id.registration_loading_view).visibility = View.VISIBLE
    findViewById<ProgressBar>(R.id.register_device_progress_bar).visibility =
      View.VISIBLE
    //disable register button
    findViewById<Button>(R.id.button_register_device).isEnabled = false
  }

  private suspend fun recordLatency() {
    val completionTime = NtpClientWrapper.currentNtpTimeMillis()
    // Example: a tap at 1,000 ms and completion at 4,500 ms submits a latency of 3,500
    // milliseconds.
    registrationStartTime?.let { startTime ->
      val timeTakenForActivation = completionTime - startTime
      MetricGenerator.submitMetric(
        MetricType.PERFORMANCE,
        PerformanceMetricInfo(
          MetricName.LATENCY,
          timeTakenForActivation.toDouble(),
          MetricUnit.MILLISECONDS,
          EventName.CMS_ACTIVATION
        )
      )
    }
  }
}

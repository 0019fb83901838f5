package com.amazon.enterprise.access.android.ui.setup

import android.content.Context
import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Only groups the nested View, Presenter and enums. Nested types are used without an instance of
 * this class.
 */
class InitialSetupContract {
  interface View : BaseView<Presenter> {

    /**
     * Handle response from the activity results
     *
     * @param activityResult the result from the activity
     */
    fun handleActivityResult(activityResult: ActivityResult)

    /**
     * Shows useful messages for user specified by [userMessages]
     *
     * @param userMessages  predefined User messages
     */
    fun showMessage(userMessages: UserMessages)

    /**
     * Shows useful messages for user
     *
     * @param userMessage the user message string
     */
    fun showStatusText(userMessage: String)

    /**
     * Show device admin prompt for setup
     */
    fun showDeviceAdminPrompt()

    /**
     * Show a failure message related to [userMessage]
     *
     * @param userMessage predefined User messages
     */
    fun showErrorMessage(userMessage: UserMessages)

    /**
     * Show biometric prompt for setup
     */
    fun showBiometricPrompt()

    /**
     * Show Password prompt for setup
     */
    fun showPasswordPrompt()

    /**
     * Show Setup screen for EMM
     */
    fun showEmmSetup()

    /**
     * Show screen to check setup status
     */
    fun showSetupComplete()

    /**
     * Show the welcome screen
     */
    fun showWelcomeScreen()

    /**
     * Request for permissions required by the app
     */
    fun requestPermissions()

    /**
     * Close the app
     */
    fun finishActivity()

    /**
     * Start next activity in the flow.
     */
    fun navigateToNextStep()

    /**
     * Display the loading screen.
     */
    fun showLoading()

    /**
     * Exposes the view's Android Context. Presenter.initialize takes a Context as its own
     * argument.
     */
    fun getContext(): Context
  }

  /**
   * awaitSetupCompletion is a suspend function, so it can only be called from a coroutine. The
   * other members are plain calls.
   */
  interface Presenter : BasePresenter {

    /**
     * Initialize device admin receiver with passed [context]
     */
    fun initialize(context: Context)

    /**
     * Process the result of the device admin prompt
     * @param isSuccess the operation was successful
     */
    fun onDeviceAdminResult(isSuccess: Boolean)

    /**
     * Check biometric enrollment
     */
    fun checkBiometricEnrollment()

    /**
     * Start ETD Manager Service
     */
    fun startSetup()

    /**
     * Get the setup status from ETD Manager
     */
    suspend fun awaitSetupCompletion(): String

    /**
     * Setup is completed
     */
    fun onSetupFinished()

    /**
     * Move from welcome screen to [InitialSetupView]
     */
    fun onWelcomeNextClicked()
  }

  /**
   * These values are a different type from RegistrationContract.UserMessages, so the two enums
   * cannot be passed in place of each other.
   */
  enum class UserMessages {
    DEVICE_ADMIN_SETUP_FAILURE,
    PASSWORD_RESTRICTION_FAILURE,
    UNKNOWN_ERROR,
    ERROR,
    NO_BIOMETRICS_ENROLLED,
    EMM_SETUP_FAILED,
    BIOMETRIC_CANCELED,
    BIOMETRIC_LOCKOUT,
    NO_MESSAGE
  }

  /**
   * Has only two outcomes, so handleActivityResult must handle OK and FAILED.
   */
  enum class ActivityResult {
    OK,
    FAILED
  }
}

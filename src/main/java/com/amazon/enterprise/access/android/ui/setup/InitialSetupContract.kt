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
     * The context the presenter checks device policies with.
     */
    val context: Context

    fun showWelcome()
    fun showPdmSetup()
    fun showEmmSetup()
    fun showBiometricSetup()
    fun showStatusMessage(message: String)

    /**
     * Show an error with the retry control.
     */
    fun showErrorMessage(message: UserMessages)

    /**
     * Show an error without the retry control.
     */
    fun showPdmErrorMessage(message: UserMessages)
    fun showPdmSetupComplete()
    fun showEmmSetupError()
    fun requestDeviceAdminPermission()
    fun openSetNewPassword()
    fun retrySetup()
    fun navigateToBrowser()

    /**
     * Finish setup and hand the result back to the caller.
     */
    fun finishWithResult(result: ActivityResult)
  }

  interface Presenter : BasePresenter {
    suspend fun fetchUserAlias(): String

    /**
     * Start with EMM setup inside a work profile, else with the welcome screen.
     */
    fun startSetup()
    fun onWelcomeNext()

    /**
     * Ask for device admin if needed, then enrol with PDM.
     */
    fun startPdmSetup()
    fun onDeviceAdminResult(isSuccess: Boolean)
    fun startBiometricSetup(context: Context)
    fun onBiometricSetupRequested()

    /**
     * Run EMM setup again after it failed.
     */
    fun restartSetup()
  }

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

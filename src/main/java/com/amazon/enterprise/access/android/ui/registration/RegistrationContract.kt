package com.amazon.enterprise.access.android.ui.registration

import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Groups the presenter and view of the registration screen so each side can reach the other
 * through these nested types.
 */
interface RegistrationContract {

  interface Presenter : BasePresenter {
    /**
     * Register the device with the auth code the sign-in page returned.
     */
    fun onAuthCodeReceived(authCode: String)
    fun onFaqClicked()
  }

  interface View : BaseView<Presenter> {
    /**
     * Progress of the registration steps.
     */
    fun onMessageReceived(code: Int, message: UserMessages)

    /**
     * Show why registration failed: REGISTRATION_FAILED, or a more specific cause such as
     * INVALID_CREDENTIALS or DEVICE_NOT_ALLOWED.
     */
    fun showErrorMessage(message: UserMessages)
    fun openFaq()
    fun navigateToInitialSetup()
  }

  enum class UserMessages {
    INVALID_CREDENTIALS,
    REGISTRATION_FAILED,
    NEGOTIATING_WITH_REGISTRAR,
    REGISTERING_WITH_REGISTRAR,
    VALIDATING_DEVICE_ELIGIBILITY,
    REGISTRATION_SUCCESSFUL,
    DEVICE_NOT_ALLOWED
  }
}

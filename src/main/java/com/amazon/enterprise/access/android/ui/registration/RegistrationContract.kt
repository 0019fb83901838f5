package com.amazon.enterprise.access.android.ui.registration

import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Groups the presenter and view of the registration screen so each side can reach the other
 * through these nested types.
 */
interface RegistrationContract {

  interface Presenter : BasePresenter {
    fun submitActivationCode(activationCode: String)
    fun register()
  }

  interface View : BaseView<Presenter> {
    fun showProgress(
      progressPercentage: Int,
      userMessage: UserMessages
    )
    fun hideProgress()

    /**
     * A call with no argument shows REGISTRATION_FAILED. Pass another value, such as
     * DEVICE_NOT_ALLOWED, to report a more specific cause.
     */
    fun showRegistrationFailure(
      userMessage: UserMessages = UserMessages.REGISTRATION_FAILED
    )

    fun navigateToLogin()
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

package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Acts only as a namespace. Nested interfaces need no instance of this class.
 */
class FeedbackSubmissionContract {
  /**
   * The view holds only the Submit button state. The feedback text reaches the presenter as
   * arguments to submitFeedback.
   */
  interface View : BaseView<Presenter> {

    /**
     * Set Submit button state to enabled/disabled
     *
     * @param buttonState state of the Submit button
     */
    fun setSubmitButtonState(buttonState: ButtonState)
  }

  /**
   * The contact choice is set through its own call rather than passed with submitFeedback.
   */
  interface Presenter : BasePresenter {

    /**
     * Submit user's feedback
     *
     * @param firstName  user's first name
     * @param lastName   user's last name
     * @param subject    subject of the feedback
     * @param feedback   user's feedback
     */
    fun submitFeedback(
      firstName: String,
      lastName: String,
      subject: String,
      feedback: String
    )

    /**
     * Set whether user is ok to be contacted or not
     *
     * @param allowContact  user's choice to be contacted or not
     */
    fun setAllowContact(allowContact: Boolean)
  }
}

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
     * Set Submit button state to processing/success/failure
     *
     * @param buttonState state of the Submit button
     */
    fun updateSubmitButton(buttonState: ButtonState)
  }

  /**
   * Whether logs go with the feedback is set through its own call rather than passed with
   * submitFeedback.
   */
  interface Presenter : BasePresenter {

    /**
     * Submit user's feedback to the app service
     *
     * @param category     the feedback category's value
     * @param feedbackBody user's feedback
     * @param appVersion   app version put in the description
     * @param title        base64 screenshot, or null
     */
    fun submitFeedback(
      category: String,
      feedbackBody: String,
      appVersion: String,
      title: String?
    )

    /**
     * Set whether the app's logs are collected and sent with the feedback
     *
     * @param shouldShare  user's choice to share logs or not
     */
    fun setShareLogsEnabled(shouldShare: Boolean)
  }
}

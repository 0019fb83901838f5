/*
 * Static setters that store a confirmation dialog and a presenter into a
 * FeedbackSubmissionActivity, one field each.
 */
package com.amazon.enterprise.access.android.ui.settings;

public final class FeedbackSubmissionActivity_MembersInjector {
  public static void injectConfirmationDialog(
      FeedbackSubmissionActivity instance, ConfirmationDialog confirmationDialog) {
    instance.confirmationDialog = confirmationDialog;
  }

  /**
   * The presenter ends up in feedbackSubmissionPresenter, not a field named presenter.
   */
  public static void injectPresenter(
      FeedbackSubmissionActivity instance, FeedbackSubmissionContract.Presenter presenter) {
    instance.feedbackSubmissionPresenter = presenter;
  }
}

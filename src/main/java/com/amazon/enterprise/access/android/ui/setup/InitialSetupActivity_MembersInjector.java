/*
 * Static setters that fill an InitialSetupActivity's claims observer, confirmation dialog, setup
 * presenter and posture observer. Each call sets one field with no checks, so the calls may come
 * in any order.
 */
package com.amazon.enterprise.access.android.ui.setup;

import com.amazon.enterprise.access.android.ui.base.ClaimsObserver;
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver;
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog;

public final class InitialSetupActivity_MembersInjector {
  public static void injectClaimsObserver(
      InitialSetupActivity instance, ClaimsObserver claimsObserver) {
    instance.claimsObserver = claimsObserver;
  }

  public static void injectConfirmationDialog(
      InitialSetupActivity instance, ConfirmationDialog confirmationDialog) {
    instance.confirmationDialog = confirmationDialog;
  }

  /**
   * Writes initialSetupPresenter, the field behind the generic injectPresenter name.
   */
  public static void injectPresenter(
      InitialSetupActivity instance, InitialSetupContract.Presenter initialSetupPresenter) {
    instance.initialSetupPresenter = initialSetupPresenter;
  }

  /**
   * Stores a PostureValidationObserver into the field named postureObserver.
   */
  public static void injectPostureObserver(
      InitialSetupActivity instance, PostureValidationObserver postureObserver) {
    instance.postureObserver = postureObserver;
  }
}

/*
 * Static setters that give a LaunchActivity its collaborators. These are the database and
 * preferences helpers, the feature flags helper, a confirmation dialog, a presenter, and six
 * observers for authentication detection, biometric changes, claims, logs, metrics and posture
 * validation. Each call writes exactly one field with no check or side effect. The calls are
 * therefore independent of one another in order, and a null argument is simply stored.
 */
package com.amazon.enterprise.access.android.ui.launch;

import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.base.AuthenticationDetectionObserver;
import com.amazon.enterprise.access.android.ui.base.BiometricChangedObserver;
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver;
import com.amazon.enterprise.access.android.ui.base.LogsObserver;
import com.amazon.enterprise.access.android.ui.base.MetricsObserver;
import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver;
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog;

/**
 * NullAway analysis is suppressed for this class, and no method here guards against null.
 */
@SuppressWarnings("NullAway")
public final class LaunchActivity_MembersInjector {
  public static void injectAppDatabaseHelper(
      LaunchActivity instance, AppDatabaseHelper appDatabaseHelper) {
    instance.appDatabaseHelper = appDatabaseHelper;
  }

  public static void injectAuthenticationDetectionObserver(
      LaunchActivity instance, AuthenticationDetectionObserver authenticationDetectionObserver) {
    instance.authenticationDetectionObserver = authenticationDetectionObserver;
  }

  public static void injectBiometricChangedObserver(
      LaunchActivity instance, BiometricChangedObserver biometricChangedObserver) {
    instance.biometricChangedObserver = biometricChangedObserver;
  }

  public static void injectClaimsObserver(
      LaunchActivity instance, ClaimsObserver claimsObserver) {
    instance.claimsObserver = claimsObserver;
  }

  public static void injectConfirmationDialog(
      LaunchActivity instance, ConfirmationDialog confirmationDialog) {
    instance.confirmationDialog = confirmationDialog;
  }

  public static void injectFeatureFlagsHelper(
      LaunchActivity instance, FeatureFlagsHelper featureFlagsHelper) {
    instance.featureFlagsHelper = featureFlagsHelper;
  }

  /**
   * Stores into launchPresenter; the method name drops the launch prefix that the field carries.
   */
  public static void injectPresenter(
      LaunchActivity instance, LaunchContract.Presenter launchPresenter) {
    instance.launchPresenter = launchPresenter;
  }

  public static void injectLogsObserver(
      LaunchActivity instance, LogsObserver logsObserver) {
    instance.logsObserver = logsObserver;
  }

  public static void injectMetricsObserver(
      LaunchActivity instance, MetricsObserver metricsObserver) {
    instance.metricsObserver = metricsObserver;
  }

  /**
   * Sets postureObserver, whose type is PostureValidationObserver, so a setter named for
   * validation does not exist and this is the one to call.
   */
  public static void injectPostureObserver(
      LaunchActivity instance, PostureValidationObserver postureObserver) {
    instance.postureObserver = postureObserver;
  }

  public static void injectPreferencesHelper(
      LaunchActivity instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

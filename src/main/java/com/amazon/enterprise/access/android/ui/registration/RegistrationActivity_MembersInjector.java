/*
 * Static setters that hand a RegistrationActivity its presenter and preferences helper, one field
 * per call.
 */
package com.amazon.enterprise.access.android.ui.registration;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

public final class RegistrationActivity_MembersInjector {
  /**
   * Assigns mRegistrationPresenter; the field name carries an m prefix and a registration
   * qualifier that the method name lacks.
   */
  public static void injectPresenter(
      RegistrationActivity instance, RegistrationContract.Presenter presenter) {
    instance.mRegistrationPresenter = presenter;
  }

  public static void injectPreferencesHelper(
      RegistrationActivity instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

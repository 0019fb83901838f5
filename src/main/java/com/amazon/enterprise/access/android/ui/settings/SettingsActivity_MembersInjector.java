/*
 * Static setters that give a SettingsActivity its confirmation dialog and four presenters: device
 * posture, message center, preferences and settings. Each call assigns exactly one field and
 * checks nothing, so order does not matter.
 */
package com.amazon.enterprise.access.android.ui.settings;

import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterContract;

public final class SettingsActivity_MembersInjector {
  public static void injectConfirmationDialog(
      SettingsActivity instance, ConfirmationDialog confirmationDialog) {
    instance.confirmationDialog = confirmationDialog;
  }

  /**
   * Sets devicePosturePresenter, even though the method is named only for a device presenter.
   */
  public static void injectDevicePresenter(
      SettingsActivity instance, DevicePostureContract.Presenter devicePosturePresenter) {
    instance.devicePosturePresenter = devicePosturePresenter;
  }

  public static void injectMessageCenterPresenter(
      SettingsActivity instance, MessageCenterContract.Presenter messageCenterPresenter) {
    instance.messageCenterPresenter = messageCenterPresenter;
  }

  public static void injectPreferencesPresenter(
      SettingsActivity instance, PreferencesContract.Presenter preferencesPresenter) {
    instance.preferencesPresenter = preferencesPresenter;
  }

  /**
   * The generic name injectPresenter targets settingsPresenter; the other presenters have their
   * own named setters above.
   */
  public static void injectPresenter(
      SettingsActivity instance, SettingsContract.Presenter presenter) {
    instance.settingsPresenter = presenter;
  }
}

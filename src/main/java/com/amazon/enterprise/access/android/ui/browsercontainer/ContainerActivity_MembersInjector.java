/*
 * Static setters that fill a ContainerActivity's fields with its collaborators: the browser auth
 * helper, confirmation dialog, presenter, custom tabs controller, data provider, key provider and
 * preferences helper. Each method writes one field and does nothing else, so the calls can run in
 * any order. None checks its argument, so a null is stored as given.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer;

import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper;
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContract;
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog;

/**
 * NullAway warnings are suppressed for this class, and no setter below does a null check of its
 * own.
 */
@SuppressWarnings("NullAway")
public final class ContainerActivity_MembersInjector {
  public static void injectBrowserAuthHelper(
      ContainerActivity instance, BrowserAuthHelper browserAuthHelper) {
    instance.browserAuthHelper = browserAuthHelper;
  }

  public static void injectConfirmationDialog(
      ContainerActivity instance, ConfirmationDialog confirmationDialog) {
    instance.confirmationDialog = confirmationDialog;
  }

  /**
   * The method name and the field name differ: this sets containerPresenter.
   */
  public static void injectPresenter(
      ContainerActivity instance, ContainerContract.Presenter containerPresenter) {
    instance.containerPresenter = containerPresenter;
  }

  /**
   * Stores the controller as given; the activity holds it by its CustomTabsContract.Controller
   * interface type.
   */
  public static void injectCustomTabsController(
      ContainerActivity instance, CustomTabsContract.Controller customTabsController) {
    instance.customTabsController = customTabsController;
  }

  public static void injectDataProvider(
      ContainerActivity instance, DataProvider dataProvider) {
    instance.dataProvider = dataProvider;
  }

  public static void injectKeyProvider(
      ContainerActivity instance, KeyProvider keyProvider) {
    instance.keyProvider = keyProvider;
  }

  public static void injectPreferencesHelper(
      ContainerActivity instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

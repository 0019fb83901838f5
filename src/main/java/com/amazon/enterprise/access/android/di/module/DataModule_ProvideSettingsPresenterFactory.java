/*
 * Builds the settings presenter from a PreferencesHelper and a StorageHelper via
 * DataModule.createSettingsPresenter, exposing only a static method whose caller supplies both
 * resolved values.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.browser.data.StorageHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.settings.SettingsContract;

import dagger.internal.Preconditions;

public final class DataModule_ProvideSettingsPresenterFactory {
  public static SettingsContract.Presenter provideSettingsPresenter(DataModule instance,
      PreferencesHelper preferencesHelper, StorageHelper storageHelper) {
    // Null from createSettingsPresenter throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSettingsPresenter(preferencesHelper, storageHelper));
  }
}

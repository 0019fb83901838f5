/*
 * Creates the PreferencesContract.Presenter from a PreferencesHelper and a FeatureFlagsHelper that
 * the caller has already built.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.settings.PreferencesContract;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPreferencesPresenterFactory {
  public static PreferencesContract.Presenter create(DataModule module,
      PreferencesHelper preferencesHelper, FeatureFlagsHelper featureFlagsHelper) {
    // Forwards both helpers in order and throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.createPreferencesPresenter(preferencesHelper, featureFlagsHelper));
  }
}

/*
 * Static helper that has the DataModule build a FeatureFlagsHelper from an AppServiceClient and a
 * PreferencesHelper via createFeatureFlagsHelper. It throws rather than returning null when the
 * module gives none.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesFeatureFlagHandlerFactory {
  public static FeatureFlagsHelper provideFeatureFlagHandler(DataModule instance,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createFeatureFlagsHelper(appServiceClient, preferencesHelper));
  }
}

package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesFeatureFlagHandlerFactory {
  /**
   * The provider is named FeatureFlagHandler, but it calls createFeatureFlagsHelper and returns a
   * FeatureFlagsHelper.
   */
  public static FeatureFlagsHelper provideFeatureFlagHandler(DataModule instance,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper) {
    return b_2.c(instance.createFeatureFlagsHelper(appServiceClient, preferencesHelper));
  }
}

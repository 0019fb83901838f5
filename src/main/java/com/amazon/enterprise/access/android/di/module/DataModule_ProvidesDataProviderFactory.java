package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a DataProvider built from the app service client and the preferences helper.
 */
public final class DataModule_ProvidesDataProviderFactory implements a_2 {
  private final DataModule module;

  private final a_2<AppServiceClient> appServiceClientProvider;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  public DataModule_ProvidesDataProviderFactory(DataModule module,
      a_2<AppServiceClient> appServiceClientProvider,
      a_2<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.appServiceClientProvider = appServiceClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public DataProvider get() {
    // The client is fetched before the preferences helper on every call.
    return provideDataProvider(module, appServiceClientProvider.get(), preferencesHelperProvider.get());
  }

  public static DataModule_ProvidesDataProviderFactory create(DataModule module,
      a_2<AppServiceClient> appServiceClientProvider,
      a_2<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesDataProviderFactory(module, appServiceClientProvider, preferencesHelperProvider);
  }

  /**
   * Callers that already hold both dependencies can call this directly and skip the providers.
   */
  public static DataProvider provideDataProvider(DataModule instance,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper) {
    return b_2.c(instance.createDataProvider(appServiceClient, preferencesHelper));
  }
}

/*
 * Supplies a DataProvider that the DataModule builds from an AppServiceClient and a
 * PreferencesHelper. get() resolves both providers on every call, client first, and passes the
 * values to provideDataProvider. That method delegates to createDataProvider and throws instead of
 * returning null.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesDataProviderFactory implements Factory {
  private final DataModule module;

  private final Provider<AppServiceClient> appServiceClientProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DataModule_ProvidesDataProviderFactory(DataModule module,
      Provider<AppServiceClient> appServiceClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.appServiceClientProvider = appServiceClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public DataProvider get() {
    // The module is asked again on each call; nothing is cached here.
    return provideDataProvider(module, appServiceClientProvider.get(), preferencesHelperProvider.get());
  }

  public static DataModule_ProvidesDataProviderFactory create(DataModule module,
      Provider<AppServiceClient> appServiceClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesDataProviderFactory(module, appServiceClientProvider, preferencesHelperProvider);
  }

  /**
   * Static path for callers that already hold both dependencies, bypassing the stored providers. A
   * null result from the module raises an exception.
   */
  public static DataProvider provideDataProvider(DataModule instance,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createDataProvider(appServiceClient, preferencesHelper));
  }
}

/*
 * Provides a RootDetectionHandler for Dagger, although the class and proxy names speak of a
 * jailbreak handler. get() fetches a PreferencesHelper and an AppServiceClient, and
 * DataModule.createRootDetectionHandler assembles the handler from them. Every path ends in that
 * module call under a null check.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.guard.RootDetectionHandler;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesJailbreakHandlerFactory implements Factory<RootDetectionHandler> {
  private final DataModule module;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<AppServiceClient> appServiceClientProvider;

  /**
   * Only references are stored; neither provider is called until get().
   */
  public DataModule_ProvidesJailbreakHandlerFactory(DataModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<AppServiceClient> appServiceClientProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.appServiceClientProvider = appServiceClientProvider;
  }

  @Override
  public RootDetectionHandler get() {
    // Preferences are resolved before the service client on each call, and an exception from
    // either provider propagates before the module is reached.
    return proxyProvidesJailbreakHandler(module, preferencesHelperProvider.get(), appServiceClientProvider.get());
  }

  public static DataModule_ProvidesJailbreakHandlerFactory create(DataModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<AppServiceClient> appServiceClientProvider) {
    return new DataModule_ProvidesJailbreakHandlerFactory(module, preferencesHelperProvider, appServiceClientProvider);
  }

  public static RootDetectionHandler proxyProvidesJailbreakHandler(DataModule instance,
      PreferencesHelper preferencesHelper, AppServiceClient appServiceClient) {
    // A null handler from the module throws NullPointerException rather than entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.createRootDetectionHandler(preferencesHelper, appServiceClient));
  }
}

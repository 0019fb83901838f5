package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.guard.RootDetectionHandler;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a RootDetectionHandler even though the factory and proxy names say Jailbreak. The
 * module method is createRootDetectionHandler, so search by that name.
 */
public final class DataModule_ProvidesJailbreakHandlerFactory implements a_2<RootDetectionHandler> {
  private final DataModule module;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  private final a_2<AppServiceClient> appServiceClientProvider;

  public DataModule_ProvidesJailbreakHandlerFactory(DataModule module,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<AppServiceClient> appServiceClientProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.appServiceClientProvider = appServiceClientProvider;
  }

  /**
   * Preferences are resolved before the app service client, matching the parameter order of
   * createRootDetectionHandler. The two types differ, so swapping them fails to compile.
   */
  @Override
  public RootDetectionHandler get() {
    return proxyProvidesJailbreakHandler(module, preferencesHelperProvider.get(), appServiceClientProvider.get());
  }

  public static DataModule_ProvidesJailbreakHandlerFactory create(DataModule module,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<AppServiceClient> appServiceClientProvider) {
    return new DataModule_ProvidesJailbreakHandlerFactory(module, preferencesHelperProvider, appServiceClientProvider);
  }

  public static RootDetectionHandler proxyProvidesJailbreakHandler(DataModule instance,
      PreferencesHelper preferencesHelper, AppServiceClient appServiceClient) {
    return b_2.c(instance.createRootDetectionHandler(preferencesHelper, appServiceClient));
  }
}

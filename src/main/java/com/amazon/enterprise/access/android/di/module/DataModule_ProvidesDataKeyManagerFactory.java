package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.data.appservice.DataKeyManager;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a DataKeyManager built from the app service client, preferences and key store helpers.
 */
public final class DataModule_ProvidesDataKeyManagerFactory implements a_2 {
  private final DataModule module;

  private final a_2<AppServiceClient> appServiceClientProvider;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  private final a_2<KeyStoreHelper> keyStoreHelperProvider;

  public DataModule_ProvidesDataKeyManagerFactory(DataModule module,
      a_2<AppServiceClient> appServiceClientProvider,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<KeyStoreHelper> keyStoreHelperProvider) {
    this.module = module;
    this.appServiceClientProvider = appServiceClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.keyStoreHelperProvider = keyStoreHelperProvider;
  }

  @Override
  public DataKeyManager get() {
    // All three dependencies are resolved again on each get(). Nothing is cached in this class.
    return provideDataKeyManager(module, appServiceClientProvider.get(), preferencesHelperProvider.get(), keyStoreHelperProvider.get());
  }

  public static DataModule_ProvidesDataKeyManagerFactory create(DataModule module,
      a_2<AppServiceClient> appServiceClientProvider,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<KeyStoreHelper> keyStoreHelperProvider) {
    return new DataModule_ProvidesDataKeyManagerFactory(module, appServiceClientProvider, preferencesHelperProvider, keyStoreHelperProvider);
  }

  /**
   * The module's result goes through b_2.c before it is returned, as in every sibling factory.
   */
  public static DataKeyManager provideDataKeyManager(DataModule instance,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper,
      KeyStoreHelper keyStoreHelper) {
    return b_2.c(instance.createDataKeyManager(appServiceClient, preferencesHelper, keyStoreHelper));
  }
}

/*
 * Supplies a DataKeyManager that the DataModule assembles from an AppServiceClient, a
 * PreferencesHelper and a KeyStoreHelper. The factory keeps one Provider per dependency. get()
 * resolves all three in that order on each call and passes them to the static
 * provideDataKeyManager, which delegates to createDataKeyManager.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.data.appservice.DataKeyManager;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesDataKeyManagerFactory implements Factory {
  private final DataModule module;

  private final Provider<AppServiceClient> appServiceClientProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<KeyStoreHelper> keyStoreHelperProvider;

  /**
   * Only stores references; a provider that would fail fails when get() runs, not here.
   */
  public DataModule_ProvidesDataKeyManagerFactory(DataModule module,
      Provider<AppServiceClient> appServiceClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<KeyStoreHelper> keyStoreHelperProvider) {
    this.module = module;
    this.appServiceClientProvider = appServiceClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.keyStoreHelperProvider = keyStoreHelperProvider;
  }

  @Override
  public DataKeyManager get() {
    // Each call resolves the three providers again and asks the module for a DataKeyManager. Any
    // sharing of a single instance has to come from the providers or from the module, not from
    // this class.
    return provideDataKeyManager(module, appServiceClientProvider.get(), preferencesHelperProvider.get(), keyStoreHelperProvider.get());
  }

  public static DataModule_ProvidesDataKeyManagerFactory create(DataModule module,
      Provider<AppServiceClient> appServiceClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<KeyStoreHelper> keyStoreHelperProvider) {
    return new DataModule_ProvidesDataKeyManagerFactory(module, appServiceClientProvider, preferencesHelperProvider, keyStoreHelperProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides before it is returned, as in every sibling factory.
   */
  public static DataKeyManager provideDataKeyManager(DataModule instance,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper,
      KeyStoreHelper keyStoreHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createDataKeyManager(appServiceClient, preferencesHelper, keyStoreHelper));
  }
}

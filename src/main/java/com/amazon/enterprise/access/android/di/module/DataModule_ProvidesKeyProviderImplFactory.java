/*
 * Supplies a KeyProvider built by DataModule.createKeyProvider from a DataKeyManager that is
 * pulled from its provider when get() runs.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.DataKeyManager;
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesKeyProviderImplFactory implements Factory<KeyProvider> {
  private final DataModule module;

  /**
   * The data key manager is the sole injected input and is not resolved until get().
   */
  private final Provider<DataKeyManager> dataKeyManagerProvider;

  public DataModule_ProvidesKeyProviderImplFactory(DataModule module,
      Provider<DataKeyManager> dataKeyManagerProvider) {
    this.module = module;
    this.dataKeyManagerProvider = dataKeyManagerProvider;
  }

  @Override
  public KeyProvider get() {
    // The factory name ends in Impl while the declared result is KeyProvider; the module picks the
    // concrete object, and each call queries the provider again.
    return proxyProvidesKeyProviderImpl(module, dataKeyManagerProvider.get());
  }

  public static DataModule_ProvidesKeyProviderImplFactory create(DataModule module,
      Provider<DataKeyManager> dataKeyManagerProvider) {
    return new DataModule_ProvidesKeyProviderImplFactory(module, dataKeyManagerProvider);
  }

  public static KeyProvider proxyProvidesKeyProviderImpl(DataModule instance,
      DataKeyManager dataKeyManager) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createKeyProvider(dataKeyManager));
  }
}

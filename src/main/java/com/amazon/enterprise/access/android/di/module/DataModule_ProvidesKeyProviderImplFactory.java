package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.DataKeyManager;
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;

import k1.b_2;

import l1.a_2;

/**
 * Supplies the KeyProvider type even though the name ends in Impl. createKeyProvider decides the
 * concrete class from the DataKeyManager.
 */
public final class DataModule_ProvidesKeyProviderImplFactory implements a_2<KeyProvider> {
  private final DataModule module;

  private final a_2<DataKeyManager> dataKeyManagerProvider;

  public DataModule_ProvidesKeyProviderImplFactory(DataModule module,
      a_2<DataKeyManager> dataKeyManagerProvider) {
    this.module = module;
    this.dataKeyManagerProvider = dataKeyManagerProvider;
  }

  /**
   * The DataKeyManager is resolved on every call, so the result reflects whatever that provider
   * returns at call time.
   */
  @Override
  public KeyProvider get() {
    return proxyProvidesKeyProviderImpl(module, dataKeyManagerProvider.get());
  }

  public static DataModule_ProvidesKeyProviderImplFactory create(DataModule module,
      a_2<DataKeyManager> dataKeyManagerProvider) {
    return new DataModule_ProvidesKeyProviderImplFactory(module, dataKeyManagerProvider);
  }

  public static KeyProvider proxyProvidesKeyProviderImpl(DataModule instance,
      DataKeyManager dataKeyManager) {
    return b_2.c(instance.createKeyProvider(dataKeyManager));
  }
}

package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;

import k1.b_2;

import l1.a_2;

/**
 * Provide SymmetricHelperImpl
 */
public final class DataModule_ProvidesSymmetricHelperImplFactory implements a_2<SymmetricHelper> {
  private final DataModule module;

  private final a_2<KeyProvider> keyProviderProvider;

  public DataModule_ProvidesSymmetricHelperImplFactory(DataModule module,
      a_2<KeyProvider> keyProviderProvider) {
    this.module = module;
    this.keyProviderProvider = keyProviderProvider;
  }

  public static DataModule_ProvidesSymmetricHelperImplFactory create(DataModule module,
      a_2<KeyProvider> keyProviderProvider) {
    return new DataModule_ProvidesSymmetricHelperImplFactory(module, keyProviderProvider);
  }

  /**
   * The caller passes an already resolved KeyProvider, and the module's result goes through b_2.c.
   */
  public static SymmetricHelper provideSymmetricHelper(DataModule instance,
      KeyProvider keyProvider) {
    return b_2.c(instance.createSymmetricHelper(keyProvider));
  }

  @Override
  public SymmetricHelper get() {
    return provideSymmetricHelper(module, keyProviderProvider.get());
  }
}

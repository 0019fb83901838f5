/*
 * Provides a SymmetricHelper by handing a KeyProvider to DataModule's createSymmetricHelper. get()
 * resolves the KeyProvider from its stored provider and delegates to the static
 * provideSymmetricHelper, so both entry points end in the same null check on the module's result.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.crypto.KeyProvider;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provide SymmetricHelperImpl
 */
public final class DataModule_ProvidesSymmetricHelperImplFactory implements Factory<SymmetricHelper> {
  private final DataModule module;

  private final Provider<KeyProvider> keyProviderProvider;

  public DataModule_ProvidesSymmetricHelperImplFactory(DataModule module,
      Provider<KeyProvider> keyProviderProvider) {
    this.module = module;
    this.keyProviderProvider = keyProviderProvider;
  }

  public static DataModule_ProvidesSymmetricHelperImplFactory create(DataModule module,
      Provider<KeyProvider> keyProviderProvider) {
    return new DataModule_ProvidesSymmetricHelperImplFactory(module, keyProviderProvider);
  }

  /**
   * The caller passes an already resolved KeyProvider, and the module's result goes through Preconditions.checkNotNullFromProvides.
   */
  public static SymmetricHelper provideSymmetricHelper(DataModule instance,
      KeyProvider keyProvider) {
    return Preconditions.checkNotNullFromProvides(instance.createSymmetricHelper(keyProvider));
  }

  @Override
  public SymmetricHelper get() {
    // The KeyProvider is looked up again on every call, and the factory holds no SymmetricHelper
    // between calls.
    return provideSymmetricHelper(module, keyProviderProvider.get());
  }
}

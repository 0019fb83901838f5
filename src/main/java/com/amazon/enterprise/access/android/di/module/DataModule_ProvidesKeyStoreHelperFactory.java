/*
 * Builds a KeyStoreHelper for Dagger from a KeyMaterialValidationHelper, which get() takes from
 * its provider and DataModule.createKeyStoreHelper consumes. The validation helper therefore has
 * to be obtainable before any key store helper exists, and the JsonWebToken binding in turn takes
 * a KeyStoreHelper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesKeyStoreHelperFactory implements Factory<KeyStoreHelper> {
  private final DataModule module;

  /**
   * Resolution is deferred: the validation helper is only requested when get() runs.
   */
  private final Provider<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider;

  public DataModule_ProvidesKeyStoreHelperFactory(DataModule module,
      Provider<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider) {
    this.module = module;
    this.keyMaterialValidationHelperProvider = keyMaterialValidationHelperProvider;
  }

  @Override
  public KeyStoreHelper get() {
    return proxyProvidesKeyStoreHelper(module, keyMaterialValidationHelperProvider.get());
  }

  public static DataModule_ProvidesKeyStoreHelperFactory create(DataModule module,
      Provider<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider) {
    return new DataModule_ProvidesKeyStoreHelperFactory(module, keyMaterialValidationHelperProvider);
  }

  public static KeyStoreHelper proxyProvidesKeyStoreHelper(DataModule instance,
      KeyMaterialValidationHelper keyMaterialValidationHelper) {
    // A null key store helper throws NullPointerException, so dependents such as the JsonWebToken
    // factory never receive null.
    return Preconditions.checkNotNullFromProvides(instance.createKeyStoreHelper(keyMaterialValidationHelper));
  }
}

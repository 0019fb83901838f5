/*
 * Supplies KeyStoreHelper by resolving a KeyMaterialValidationHelper from its provider and passing
 * it to the module's createKeyStoreHelper. It sits between the key-material validation binding and
 * the biometric helper that uses the keystore helper.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesKeyStoreHelperFactory implements Factory<KeyStoreHelper> {
  private final SharedDataModule module;

  private final Provider<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider;

  public SharedDataModule_ProvidesKeyStoreHelperFactory(SharedDataModule module,
      Provider<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider) {
    this.module = module;
    this.keyMaterialValidationHelperProvider = keyMaterialValidationHelperProvider;
  }

  @Override
  public KeyStoreHelper get() {
    // The validation helper is obtained per call, so each KeyStoreHelper gets whatever instance
    // the provider returns at that moment.
    return provideKeyStoreHelper(module, keyMaterialValidationHelperProvider.get());
  }

  public static KeyStoreHelper provideKeyStoreHelper(SharedDataModule instance,
      KeyMaterialValidationHelper keyMaterialValidationHelper) {
    // Throws NullPointerException if the module returned null; the validation helper argument is
    // passed through as given.
    return Preconditions.checkNotNullFromProvides(instance.createKeyStoreHelper(keyMaterialValidationHelper));
  }
}

package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;

import k1.b_2;

import l1.a_2;

/**
 * There is one dependency, the validation helper provider. It is stored in a final field and
 * queried on every get().
 */
public final class SharedDataModule_ProvidesKeyStoreHelperFactory implements a_2<KeyStoreHelper> {
  private final SharedDataModule module;

  private final a_2<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider;

  public SharedDataModule_ProvidesKeyStoreHelperFactory(SharedDataModule module,
      a_2<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider) {
    this.module = module;
    this.keyMaterialValidationHelperProvider = keyMaterialValidationHelperProvider;
  }

  @Override
  public KeyStoreHelper get() {
    // Each call pulls a new validation helper and hands it straight to createKeyStoreHelper.
    return provideKeyStoreHelper(module, keyMaterialValidationHelperProvider.get());
  }

  /**
   * This takes a ready validation helper and bypasses the provider.
   */
  public static KeyStoreHelper provideKeyStoreHelper(SharedDataModule instance,
      KeyMaterialValidationHelper keyMaterialValidationHelper) {
    return b_2.c(instance.createKeyStoreHelper(keyMaterialValidationHelper));
  }
}

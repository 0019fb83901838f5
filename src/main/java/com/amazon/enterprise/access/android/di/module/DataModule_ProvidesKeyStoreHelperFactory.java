package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a KeyStoreHelper, which depends on a KeyMaterialValidationHelper. The validation helper
 * is resolved before the module builds the key store helper.
 */
public final class DataModule_ProvidesKeyStoreHelperFactory implements a_2<KeyStoreHelper> {
  private final DataModule module;

  private final a_2<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider;

  public DataModule_ProvidesKeyStoreHelperFactory(DataModule module,
      a_2<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider) {
    this.module = module;
    this.keyMaterialValidationHelperProvider = keyMaterialValidationHelperProvider;
  }

  @Override
  public KeyStoreHelper get() {
    return proxyProvidesKeyStoreHelper(module, keyMaterialValidationHelperProvider.get());
  }

  public static DataModule_ProvidesKeyStoreHelperFactory create(DataModule module,
      a_2<KeyMaterialValidationHelper> keyMaterialValidationHelperProvider) {
    return new DataModule_ProvidesKeyStoreHelperFactory(module, keyMaterialValidationHelperProvider);
  }

  /**
   * Static path for callers that already hold a validation helper; get() calls it with a freshly
   * resolved one.
   */
  public static KeyStoreHelper proxyProvidesKeyStoreHelper(DataModule instance,
      KeyMaterialValidationHelper keyMaterialValidationHelper) {
    return b_2.c(instance.createKeyStoreHelper(keyMaterialValidationHelper));
  }
}

/*
 * Provides a KeyMaterialValidationHelper from DataModule.createKeyMaterialValidationHelper, which
 * takes no injected inputs; the KeyStoreHelper factory takes this type as its input.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesKeyMaterialValidationHelperFactory implements Factory<KeyMaterialValidationHelper> {
  private final DataModule module;

  public DataModule_ProvidesKeyMaterialValidationHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public KeyMaterialValidationHelper get() {
    // Every get() asks the module again, because the factory stores no helper.
    return proxyProvidesKeyMaterialValidationHelper(module);
  }

  public static DataModule_ProvidesKeyMaterialValidationHelperFactory create(DataModule module) {
    return new DataModule_ProvidesKeyMaterialValidationHelperFactory(module);
  }

  public static KeyMaterialValidationHelper proxyProvidesKeyMaterialValidationHelper(
      DataModule instance) {
    // A null helper throws NullPointerException before any KeyStoreHelper could receive it.
    return Preconditions.checkNotNullFromProvides(instance.createKeyMaterialValidationHelper());
  }
}

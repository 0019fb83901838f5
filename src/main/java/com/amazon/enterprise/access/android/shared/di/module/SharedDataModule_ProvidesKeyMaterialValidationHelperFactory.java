/*
 * Dependency-free factory that asks the module for a KeyMaterialValidationHelper, the first link
 * of the keystore chain.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedDataModule_ProvidesKeyMaterialValidationHelperFactory implements Factory<KeyMaterialValidationHelper> {
  private final SharedDataModule module;

  public SharedDataModule_ProvidesKeyMaterialValidationHelperFactory(SharedDataModule module) {
    this.module = module;
  }

  @Override
  public KeyMaterialValidationHelper get() {
    // Delegates to the static method, so callers holding only a module get the same result.
    return provideKeyMaterialValidationHelper(module);
  }

  public static KeyMaterialValidationHelper provideKeyMaterialValidationHelper(
      SharedDataModule instance) {
    // Null-checks a value the module always creates with new.
    return Preconditions.checkNotNullFromProvides(instance.createKeyMaterialValidationHelper());
  }
}

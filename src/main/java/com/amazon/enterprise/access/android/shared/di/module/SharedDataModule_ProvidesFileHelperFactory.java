/*
 * Supplies FileHelper by calling the module's createFileHelper, which needs no dependencies.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.utils.FileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedDataModule_ProvidesFileHelperFactory implements Factory<FileHelper> {
  private final SharedDataModule module;

  public SharedDataModule_ProvidesFileHelperFactory(SharedDataModule module) {
    this.module = module;
  }

  @Override
  public FileHelper get() {
    return provideFileHelper(module);
  }

  /**
   * Static equivalent of the constructor.
   */
  public static SharedDataModule_ProvidesFileHelperFactory create(SharedDataModule module) {
    return new SharedDataModule_ProvidesFileHelperFactory(module);
  }

  public static FileHelper provideFileHelper(SharedDataModule instance) {
    // Each call yields a fresh FileHelperImpl from the module, checked against null before it is
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.createFileHelper());
  }
}

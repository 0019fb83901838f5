package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.utils.FileHelper;

import k1.b_2;

import l1.a_2;

/**
 * This factory has no dependency beyond the module. Every get() calls createFileHelper again.
 */
public final class SharedDataModule_ProvidesFileHelperFactory implements a_2<FileHelper> {
  private final SharedDataModule module;

  public SharedDataModule_ProvidesFileHelperFactory(SharedDataModule module) {
    this.module = module;
  }

  @Override
  public FileHelper get() {
    return provideFileHelper(module);
  }

  public static SharedDataModule_ProvidesFileHelperFactory create(SharedDataModule module) {
    return new SharedDataModule_ProvidesFileHelperFactory(module);
  }

  /**
   * Because this is static, a caller holding the module can use it without a factory instance.
   */
  public static FileHelper provideFileHelper(SharedDataModule instance) {
    return b_2.c(instance.createFileHelper());
  }
}

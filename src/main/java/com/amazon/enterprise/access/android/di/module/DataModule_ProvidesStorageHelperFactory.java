package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.data.StorageHelper;

import k1.b_2;

import l1.a_2;

/**
 * The StorageHelper is built from whatever Context the provider yields. The factory itself holds
 * only the provider.
 */
public final class DataModule_ProvidesStorageHelperFactory implements a_2 {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  public DataModule_ProvidesStorageHelperFactory(DataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataModule_ProvidesStorageHelperFactory create(DataModule module,
      a_2<Context> contextProvider) {
    return new DataModule_ProvidesStorageHelperFactory(module, contextProvider);
  }

  public static StorageHelper provideStorageHelper(DataModule instance, Context context) {
    return b_2.c(instance.createStorageHelper(context));
  }

  @Override
  public StorageHelper get() {
    // The Context is resolved anew on every get() before the module builds the helper.
    return provideStorageHelper(module, contextProvider.get());
  }
}

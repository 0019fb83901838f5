/*
 * Supplies a StorageHelper. Each get() resolves a Context from the provider, passes it to
 * DataModule.createStorageHelper and rejects a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.data.StorageHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesStorageHelperFactory implements Factory {
  private final DataModule module;

  /**
   * The factory's only dependency; it is resolved at each get() rather than captured at
   * construction.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvidesStorageHelperFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataModule_ProvidesStorageHelperFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesStorageHelperFactory(module, contextProvider);
  }

  public static StorageHelper provideStorageHelper(DataModule instance, Context context) {
    // Throws NullPointerException if the module returns null, so the caller gets a usable helper
    // or an exception.
    return Preconditions.checkNotNullFromProvides(instance.createStorageHelper(context));
  }

  @Override
  public StorageHelper get() {
    return provideStorageHelper(module, contextProvider.get());
  }
}

/*
 * Produces a new AppDataCache<String, String> on each get() by delegating to the module's
 * createAppDataCache.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.utils.AppDataCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedDataModule_ProvidesAppDataCacheImplFactory implements Factory<AppDataCache<String, String>> {
  private final SharedDataModule module;

  public SharedDataModule_ProvidesAppDataCacheImplFactory(SharedDataModule module) {
    this.module = module;
  }

  @Override
  public AppDataCache<String, String> get() {
    return provideAppDataCache(module);
  }

  public static SharedDataModule_ProvidesAppDataCacheImplFactory create(SharedDataModule module) {
    return new SharedDataModule_ProvidesAppDataCacheImplFactory(module);
  }

  /**
   * Static, so the value can be built with a module but no factory instance. The null check cannot
   * fire here, because the module method always returns a newly constructed cache.
   */
  public static AppDataCache<String, String> provideAppDataCache(SharedDataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createAppDataCache());
  }
}

/*
 * Supplies the module's DataProvider, from getDataProvider, to the dependency graph; it has no
 * dependencies of its own, and each get() asks the module again without caching.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesDataProviderFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesDataProviderFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public DataProvider get() {
    return provideDataProvider(module);
  }

  public static UrlbarModule_ProvidesDataProviderFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesDataProviderFactory(module);
  }

  public static DataProvider provideDataProvider(UrlbarModule instance) {
    // A null DataProvider from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getDataProvider());
  }
}

/*
 * Supplies a HistoryRepository by resolving a BrowserDatabaseHelper from its provider and passing
 * it to the module's createHistoryRepository. get() goes through the static
 * provideHistoryRepository, which also accepts an already resolved helper, and create() only wraps
 * the constructor. Each get() resolves the helper again and calls the module without keeping the
 * result.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesHistoryRepositoryFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<BrowserDatabaseHelper> databaseHelper;

  public UrlbarModule_ProvidesHistoryRepositoryFactory(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
  }

  @Override
  public HistoryRepository get() {
    return provideHistoryRepository(module, databaseHelper.get());
  }

  public static UrlbarModule_ProvidesHistoryRepositoryFactory create(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper) {
    return new UrlbarModule_ProvidesHistoryRepositoryFactory(module, databaseHelper);
  }

  public static HistoryRepository provideHistoryRepository(UrlbarModule instance,
      BrowserDatabaseHelper databaseHelper) {
    // A null repository from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.createHistoryRepository(databaseHelper));
  }
}

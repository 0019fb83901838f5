/*
 * Supplies an EntriesRepository by resolving a BrowserDatabaseHelper from its provider and handing
 * it to the module's createEntriesRepository. get() routes through the static
 * provideEntriesRepository, which also serves callers that already hold a helper, and create() is
 * a plain constructor wrapper. No result is kept, so each get() resolves the helper and calls the
 * module again.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesEntriesRepositoryFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<BrowserDatabaseHelper> databaseHelper;

  public UrlbarModule_ProvidesEntriesRepositoryFactory(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
  }

  @Override
  public EntriesRepository get() {
    return provideEntriesRepository(module, databaseHelper.get());
  }

  public static UrlbarModule_ProvidesEntriesRepositoryFactory create(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper) {
    return new UrlbarModule_ProvidesEntriesRepositoryFactory(module, databaseHelper);
  }

  public static EntriesRepository provideEntriesRepository(UrlbarModule instance,
      BrowserDatabaseHelper databaseHelper) {
    // A null repository from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createEntriesRepository(databaseHelper));
  }
}

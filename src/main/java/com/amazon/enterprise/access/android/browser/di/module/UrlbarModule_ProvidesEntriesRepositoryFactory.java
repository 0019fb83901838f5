package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository;

import k1.b_2;

import l1.a_2;

/**
 * Builds an EntriesRepository through the module from a BrowserDatabaseHelper provider.
 */
public final class UrlbarModule_ProvidesEntriesRepositoryFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<BrowserDatabaseHelper> databaseHelper;

  public UrlbarModule_ProvidesEntriesRepositoryFactory(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
  }

  /**
   * The helper is fetched when get() runs, not at construction. A factory can therefore be created
   * before the helper can be produced.
   */
  @Override
  public EntriesRepository get() {
    return provideEntriesRepository(module, databaseHelper.get());
  }

  public static UrlbarModule_ProvidesEntriesRepositoryFactory create(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper) {
    return new UrlbarModule_ProvidesEntriesRepositoryFactory(module, databaseHelper);
  }

  public static EntriesRepository provideEntriesRepository(UrlbarModule instance,
      BrowserDatabaseHelper databaseHelper) {
    return b_2.c(instance.createEntriesRepository(databaseHelper));
  }
}

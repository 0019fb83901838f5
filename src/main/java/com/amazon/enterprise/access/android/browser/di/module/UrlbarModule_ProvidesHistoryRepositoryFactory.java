package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;

import k1.b_2;

import l1.a_2;

/**
 * Builds a HistoryRepository through the module from a BrowserDatabaseHelper provider.
 */
public final class UrlbarModule_ProvidesHistoryRepositoryFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<BrowserDatabaseHelper> databaseHelper;

  public UrlbarModule_ProvidesHistoryRepositoryFactory(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
  }

  /**
   * The helper is requested on every call and no result is stored. Repeated calls run
   * createHistoryRepository again.
   */
  @Override
  public HistoryRepository get() {
    return provideHistoryRepository(module, databaseHelper.get());
  }

  public static UrlbarModule_ProvidesHistoryRepositoryFactory create(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper) {
    return new UrlbarModule_ProvidesHistoryRepositoryFactory(module, databaseHelper);
  }

  public static HistoryRepository provideHistoryRepository(UrlbarModule instance,
      BrowserDatabaseHelper databaseHelper) {
    return b_2.c(instance.createHistoryRepository(databaseHelper));
  }
}

package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository;

import k1.b_2;

import l1.a_2;

/**
 * Builds a LegacyBookmarksRepository through the module. It has the same shape as the other
 * repository factories that depend only on BrowserDatabaseHelper.
 */
public final class UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<BrowserDatabaseHelper> databaseHelper;

  public UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
  }

  @Override
  public LegacyBookmarksRepository get() {
    return provideLegacyBookmarksRepository(module, databaseHelper.get());
  }

  public static UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory create(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper) {
    return new UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory(module, databaseHelper);
  }

  /**
   * Static form that takes an already resolved helper, for callers that hold no provider. The
   * module's result is returned through b_2.c.
   */
  public static LegacyBookmarksRepository provideLegacyBookmarksRepository(
      UrlbarModule instance, BrowserDatabaseHelper databaseHelper) {
    return b_2.c(instance.createLegacyBookmarksRepository(databaseHelper));
  }
}

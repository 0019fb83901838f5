/*
 * Supplies a LegacyBookmarksRepository by resolving a BrowserDatabaseHelper from its provider and
 * passing it to the module's createLegacyBookmarksRepository. get() runs through the static
 * provideLegacyBookmarksRepository, and create() is a plain constructor wrapper for the graph. No
 * instance is cached, so every get() resolves the helper and calls the module once more.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<BrowserDatabaseHelper> databaseHelper;

  public UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
  }

  @Override
  public LegacyBookmarksRepository get() {
    // The helper provider is resolved at each call, not at construction, so the factory can be
    // built before any helper exists.
    return provideLegacyBookmarksRepository(module, databaseHelper.get());
  }

  public static UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory create(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper) {
    return new UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory(module, databaseHelper);
  }

  /**
   * Static form that takes an already resolved helper, for callers that hold no provider. The
   * module's result is returned through Preconditions.checkNotNullFromProvides.
   */
  public static LegacyBookmarksRepository provideLegacyBookmarksRepository(
      UrlbarModule instance, BrowserDatabaseHelper databaseHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createLegacyBookmarksRepository(databaseHelper));
  }
}

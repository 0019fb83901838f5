/*
 * Builds a CatalogRepository on demand for the dependency graph by resolving a database helper, a
 * data provider and a preferences helper from their providers and passing them to the module's
 * createCatalogRepository. get() delegates to the static provideCatalogRepository, which callers
 * holding already resolved objects can call directly, and create() only wraps the constructor.
 * Nothing is cached here, so each get() resolves all three providers again and asks the module
 * anew.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesCatalogRepositoryFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<BrowserDatabaseHelper> databaseHelper;

  private final Provider<DataProvider> dataProvider;

  private final Provider<PreferencesHelper> preferencesHelper;

  public UrlbarModule_ProvidesCatalogRepositoryFactory(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper,
      Provider<DataProvider> dataProvider, Provider<PreferencesHelper> preferencesHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
    this.dataProvider = dataProvider;
    this.preferencesHelper = preferencesHelper;
  }

  @Override
  public CatalogRepository get() {
    // Providers are resolved left to right, database helper first, before the module is called.
    return provideCatalogRepository(module, databaseHelper.get(), dataProvider.get(), preferencesHelper.get());
  }

  public static UrlbarModule_ProvidesCatalogRepositoryFactory create(UrlbarModule module,
      Provider<BrowserDatabaseHelper> databaseHelper,
      Provider<DataProvider> dataProvider, Provider<PreferencesHelper> preferencesHelper) {
    return new UrlbarModule_ProvidesCatalogRepositoryFactory(module, databaseHelper, dataProvider, preferencesHelper);
  }

  public static CatalogRepository provideCatalogRepository(UrlbarModule instance,
      BrowserDatabaseHelper databaseHelper, DataProvider dataProvider,
      PreferencesHelper preferencesHelper) {
    // A null result from the module raises a NullPointerException instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.createCatalogRepository(databaseHelper, dataProvider, preferencesHelper));
  }
}

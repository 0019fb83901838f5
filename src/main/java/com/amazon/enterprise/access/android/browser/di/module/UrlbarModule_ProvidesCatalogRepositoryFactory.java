package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a CatalogRepository built by UrlbarModule from three providers. Nothing is resolved
 * when the factory is constructed, only when get() is called.
 */
public final class UrlbarModule_ProvidesCatalogRepositoryFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<BrowserDatabaseHelper> databaseHelper;

  private final a_2<DataProvider> dataProvider;

  private final a_2<PreferencesHelper> preferencesHelper;

  public UrlbarModule_ProvidesCatalogRepositoryFactory(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper,
      a_2<DataProvider> dataProvider, a_2<PreferencesHelper> preferencesHelper) {
    this.module = module;
    this.databaseHelper = databaseHelper;
    this.dataProvider = dataProvider;
    this.preferencesHelper = preferencesHelper;
  }

  /**
   * Each call asks all three providers again, left to right in Java argument order. Any cost or
   * side effect of those providers repeats on every call.
   */
  @Override
  public CatalogRepository get() {
    return provideCatalogRepository(module, databaseHelper.get(), dataProvider.get(), preferencesHelper.get());
  }

  public static UrlbarModule_ProvidesCatalogRepositoryFactory create(UrlbarModule module,
      a_2<BrowserDatabaseHelper> databaseHelper,
      a_2<DataProvider> dataProvider, a_2<PreferencesHelper> preferencesHelper) {
    return new UrlbarModule_ProvidesCatalogRepositoryFactory(module, databaseHelper, dataProvider, preferencesHelper);
  }

  /**
   * Lets a caller that already holds the three dependencies build the repository without going
   * through providers.
   */
  public static CatalogRepository provideCatalogRepository(UrlbarModule instance,
      BrowserDatabaseHelper databaseHelper, DataProvider dataProvider,
      PreferencesHelper preferencesHelper) {
    return b_2.c(instance.createCatalogRepository(databaseHelper, dataProvider, preferencesHelper));
  }
}

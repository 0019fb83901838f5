/*
 * Supplies an ElementalClaimsDataHelper that the DataModule builds from an AppDatabaseHelper, a
 * PdmClient and a PreferencesHelper. get() resolves the three providers in that order on each call
 * and passes the values to provideElementalClaimsDataHelper. That method delegates to
 * createElementalClaimsDataHelper and throws rather than returning null.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesElementalClaimsDataHelperFactory implements Factory {
  private final DataModule module;

  private final Provider<AppDatabaseHelper> appDatabaseHelperProvider;

  private final Provider<PdmClient> pdmClientProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Only stores references; no provider is called until get().
   */
  public DataModule_ProvidesElementalClaimsDataHelperFactory(DataModule module,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<PdmClient> pdmClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.pdmClientProvider = pdmClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ElementalClaimsDataHelper get() {
    // The three dependencies are resolved again for every module call. If one provider throws, the
    // later ones are skipped and nothing is built.
    return provideElementalClaimsDataHelper(module, appDatabaseHelperProvider.get(), pdmClientProvider.get(), preferencesHelperProvider.get());
  }

  public static DataModule_ProvidesElementalClaimsDataHelperFactory create(DataModule module,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<PdmClient> pdmClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesElementalClaimsDataHelperFactory(module, appDatabaseHelperProvider, pdmClientProvider, preferencesHelperProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies; the result is null-checked
   * in the same way.
   */
  public static ElementalClaimsDataHelper provideElementalClaimsDataHelper(DataModule instance,
      AppDatabaseHelper appDatabaseHelper, PdmClient pdmClient,
      PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createElementalClaimsDataHelper(appDatabaseHelper, pdmClient, preferencesHelper));
  }
}

/*
 * Supplies the PdmClient, which has the widest set of dependencies in this group. It combines
 * preferences, a JsonWebToken, four service interfaces nested in PdmClientImpl (PDM, Hermes, EMM
 * and MDM migration) and a StringRequestHelper. Each one is held as a Provider and resolved only
 * when get() runs, after which all seven values go to DataModule.createPdmClient. The PdmService
 * and MdmMigrationService types are the ones produced by the service factories in this package.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;
import com.amazon.enterprise.access.android.net.StringRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesPdmClientFactory implements Factory<PdmClient> {
  private final DataModule module;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Resolved per get() like the others, so the client receives whatever token object the provider
   * returns when the client is built, not when this factory is constructed.
   */
  private final Provider<JsonWebToken> jsonWebTokenProvider;

  private final Provider<PdmClientImpl.PdmService> pdmServiceProvider;

  private final Provider<PdmClientImpl.HermesService> hermesServiceProvider;

  private final Provider<PdmClientImpl.EmmService> emmServiceProvider;

  private final Provider<StringRequestHelper> stringRequestHelperProvider;

  private final Provider<PdmClientImpl.MdmMigrationService> mdmMigrationServiceProvider;

  public DataModule_ProvidesPdmClientFactory(DataModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<JsonWebToken> jsonWebTokenProvider, Provider<PdmClientImpl.PdmService> pdmServiceProvider,
      Provider<PdmClientImpl.HermesService> hermesServiceProvider, Provider<PdmClientImpl.EmmService> emmServiceProvider,
      Provider<StringRequestHelper> stringRequestHelperProvider,
      Provider<PdmClientImpl.MdmMigrationService> mdmMigrationServiceProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.jsonWebTokenProvider = jsonWebTokenProvider;
    this.pdmServiceProvider = pdmServiceProvider;
    this.hermesServiceProvider = hermesServiceProvider;
    this.emmServiceProvider = emmServiceProvider;
    this.stringRequestHelperProvider = stringRequestHelperProvider;
    this.mdmMigrationServiceProvider = mdmMigrationServiceProvider;
  }

  @Override
  public PdmClient get() {
    // All seven providers are called in constructor order, and an exception from any of them stops
    // the client from being built. No result is cached.
    return providePdmClient(module, preferencesHelperProvider.get(), jsonWebTokenProvider.get(), pdmServiceProvider.get(), hermesServiceProvider.get(), emmServiceProvider.get(), stringRequestHelperProvider.get(), mdmMigrationServiceProvider.get());
  }

  public static DataModule_ProvidesPdmClientFactory create(DataModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<JsonWebToken> jsonWebTokenProvider, Provider<PdmClientImpl.PdmService> pdmServiceProvider,
      Provider<PdmClientImpl.HermesService> hermesServiceProvider, Provider<PdmClientImpl.EmmService> emmServiceProvider,
      Provider<StringRequestHelper> stringRequestHelperProvider,
      Provider<PdmClientImpl.MdmMigrationService> mdmMigrationServiceProvider) {
    // Only stores the providers; no dependency is touched until get().
    return new DataModule_ProvidesPdmClientFactory(module, preferencesHelperProvider, jsonWebTokenProvider, pdmServiceProvider, hermesServiceProvider, emmServiceProvider, stringRequestHelperProvider, mdmMigrationServiceProvider);
  }

  public static PdmClient providePdmClient(DataModule instance, PreferencesHelper preferencesHelper,
      JsonWebToken jsonWebToken, PdmClientImpl.PdmService pdmService, PdmClientImpl.HermesService hermesService,
      PdmClientImpl.EmmService emmService, StringRequestHelper stringRequestHelper,
      PdmClientImpl.MdmMigrationService mdmMigrationService) {
    // The module method takes the same seven arguments in the same order. A null client throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPdmClient(preferencesHelper, jsonWebToken, pdmService, hermesService, emmService, stringRequestHelper, mdmMigrationService));
  }
}

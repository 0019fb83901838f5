package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;
import com.amazon.enterprise.access.android.net.StringRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * The PDM client draws on four service interfaces. PdmService and MdmMigrationService among them
 * are built from Retrofit instances by other factories here.
 */
public final class DataModule_ProvidesPdmClientFactory implements a_2<PdmClient> {
  private final DataModule module;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  private final a_2<JsonWebToken> jsonWebTokenProvider;

  private final a_2<PdmClientImpl.PdmService> pdmServiceProvider;

  private final a_2<PdmClientImpl.HermesService> hermesServiceProvider;

  private final a_2<PdmClientImpl.EmmService> emmServiceProvider;

  private final a_2<StringRequestHelper> stringRequestHelperProvider;

  private final a_2<PdmClientImpl.MdmMigrationService> mdmMigrationServiceProvider;

  /**
   * All seven providers are kept unresolved; nothing is built until get() runs.
   */
  public DataModule_ProvidesPdmClientFactory(DataModule module,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<JsonWebToken> jsonWebTokenProvider, a_2<PdmClientImpl.PdmService> pdmServiceProvider,
      a_2<PdmClientImpl.HermesService> hermesServiceProvider, a_2<PdmClientImpl.EmmService> emmServiceProvider,
      a_2<StringRequestHelper> stringRequestHelperProvider,
      a_2<PdmClientImpl.MdmMigrationService> mdmMigrationServiceProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.jsonWebTokenProvider = jsonWebTokenProvider;
    this.pdmServiceProvider = pdmServiceProvider;
    this.hermesServiceProvider = hermesServiceProvider;
    this.emmServiceProvider = emmServiceProvider;
    this.stringRequestHelperProvider = stringRequestHelperProvider;
    this.mdmMigrationServiceProvider = mdmMigrationServiceProvider;
  }

  /**
   * Every call resolves all seven providers in parameter order, so a failure in a later one
   * happens after the earlier ones have already been built.
   */
  @Override
  public PdmClient get() {
    return providePdmClient(module, preferencesHelperProvider.get(), jsonWebTokenProvider.get(), pdmServiceProvider.get(), hermesServiceProvider.get(), emmServiceProvider.get(), stringRequestHelperProvider.get(), mdmMigrationServiceProvider.get());
  }

  public static DataModule_ProvidesPdmClientFactory create(DataModule module,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<JsonWebToken> jsonWebTokenProvider, a_2<PdmClientImpl.PdmService> pdmServiceProvider,
      a_2<PdmClientImpl.HermesService> hermesServiceProvider, a_2<PdmClientImpl.EmmService> emmServiceProvider,
      a_2<StringRequestHelper> stringRequestHelperProvider,
      a_2<PdmClientImpl.MdmMigrationService> mdmMigrationServiceProvider) {
    return new DataModule_ProvidesPdmClientFactory(module, preferencesHelperProvider, jsonWebTokenProvider, pdmServiceProvider, hermesServiceProvider, emmServiceProvider, stringRequestHelperProvider, mdmMigrationServiceProvider);
  }

  /**
   * The argument order must match createPdmClient on the module. Every parameter has a distinct
   * type, so a swap fails to compile instead of miswiring.
   */
  public static PdmClient providePdmClient(DataModule instance, PreferencesHelper preferencesHelper,
      JsonWebToken jsonWebToken, PdmClientImpl.PdmService pdmService, PdmClientImpl.HermesService hermesService,
      PdmClientImpl.EmmService emmService, StringRequestHelper stringRequestHelper,
      PdmClientImpl.MdmMigrationService mdmMigrationService) {
    return b_2.c(instance.createPdmClient(preferencesHelper, jsonWebToken, pdmService, hermesService, emmService, stringRequestHelper, mdmMigrationService));
  }
}

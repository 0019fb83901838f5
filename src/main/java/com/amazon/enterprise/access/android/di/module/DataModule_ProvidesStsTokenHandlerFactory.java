package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandler;
import com.amazon.enterprise.access.android.data.cms.models.CmsService;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Dependency Injection file
 */
public final class DataModule_ProvidesStsTokenHandlerFactory implements a_2<StsTokenHandler> {
  private final DataModule module;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  private final a_2<ClaimEngine> claimEngineProvider;

  private final a_2<CmsService> cmsServiceProvider;

  private final a_2<JsonRequestHelper> jsonRequestHelperProvider;

  private final a_2<JsonWebToken> jsonWebTokenProvider;

  /**
   * Only stores the providers, so constructing this factory builds no dependency.
   */
  public DataModule_ProvidesStsTokenHandlerFactory(DataModule module,
      a_2<PreferencesHelper> preferencesHelperProvider, a_2<ClaimEngine> claimEngineProvider,
      a_2<CmsService> cmsServiceProvider, a_2<JsonRequestHelper> jsonRequestHelperProvider,
      a_2<JsonWebToken> jsonWebTokenProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.claimEngineProvider = claimEngineProvider;
    this.cmsServiceProvider = cmsServiceProvider;
    this.jsonRequestHelperProvider = jsonRequestHelperProvider;
    this.jsonWebTokenProvider = jsonWebTokenProvider;
  }

  public static DataModule_ProvidesStsTokenHandlerFactory create(DataModule module,
      a_2<PreferencesHelper> preferencesHelperProvider, a_2<ClaimEngine> claimEngineProvider,
      a_2<CmsService> cmsServiceProvider, a_2<JsonRequestHelper> jsonRequestHelperProvider,
      a_2<JsonWebToken> jsonWebTokenProvider) {
    return new DataModule_ProvidesStsTokenHandlerFactory(module, preferencesHelperProvider, claimEngineProvider, cmsServiceProvider, jsonRequestHelperProvider, jsonWebTokenProvider);
  }

  /**
   * Takes resolved instances rather than providers, for callers that already hold them. They are
   * forwarded in the same order to providesStsTokenHandler, and the result passes through b_2.c.
   */
  public static StsTokenHandler provideStsTokenHandler(DataModule instance,
      PreferencesHelper preferencesHelper, ClaimEngine claimEngine, CmsService cmsService,
      JsonRequestHelper jsonRequestHelper, JsonWebToken jsonWebToken) {
    return b_2.c(instance.createStsTokenHandler(preferencesHelper, claimEngine, cmsService, jsonRequestHelper, jsonWebToken));
  }

  @Override
  public StsTokenHandler get() {
    return provideStsTokenHandler(module, preferencesHelperProvider.get(), claimEngineProvider.get(), cmsServiceProvider.get(), jsonRequestHelperProvider.get(), jsonWebTokenProvider.get());
  }
}

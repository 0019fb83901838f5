/*
 * Supplies StsTokenHandler instances by passing five dependencies to DataModule's
 * createStsTokenHandler: preferences, claim engine, CMS service, JSON request helper and JSON web
 * token. An instance keeps one Provider per dependency, resolves each of them on every get() and
 * calls the static provideStsTokenHandler. That static method checks that the module did not
 * return null, and callers that have resolved the five values themselves can use it directly.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandler;
import com.amazon.enterprise.access.android.data.cms.models.CmsService;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dependency Injection file
 */
public final class DataModule_ProvidesStsTokenHandlerFactory implements Factory<StsTokenHandler> {
  private final DataModule module;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ClaimEngine> claimEngineProvider;

  private final Provider<CmsService> cmsServiceProvider;

  private final Provider<JsonRequestHelper> jsonRequestHelperProvider;

  private final Provider<JsonWebToken> jsonWebTokenProvider;

  /**
   * Only stores the providers and calls none of them, so constructing the factory creates no
   * dependency.
   */
  public DataModule_ProvidesStsTokenHandlerFactory(DataModule module,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<ClaimEngine> claimEngineProvider,
      Provider<CmsService> cmsServiceProvider, Provider<JsonRequestHelper> jsonRequestHelperProvider,
      Provider<JsonWebToken> jsonWebTokenProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.claimEngineProvider = claimEngineProvider;
    this.cmsServiceProvider = cmsServiceProvider;
    this.jsonRequestHelperProvider = jsonRequestHelperProvider;
    this.jsonWebTokenProvider = jsonWebTokenProvider;
  }

  /**
   * Forwards its six arguments to the constructor in the same order. Like the constructor, it
   * resolves nothing yet.
   */
  public static DataModule_ProvidesStsTokenHandlerFactory create(DataModule module,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<ClaimEngine> claimEngineProvider,
      Provider<CmsService> cmsServiceProvider, Provider<JsonRequestHelper> jsonRequestHelperProvider,
      Provider<JsonWebToken> jsonWebTokenProvider) {
    return new DataModule_ProvidesStsTokenHandlerFactory(module, preferencesHelperProvider, claimEngineProvider, cmsServiceProvider, jsonRequestHelperProvider, jsonWebTokenProvider);
  }

  /**
   * Takes resolved instances rather than providers, for callers that already hold them. They are
   * forwarded in the same order to providesStsTokenHandler, and the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static StsTokenHandler provideStsTokenHandler(DataModule instance,
      PreferencesHelper preferencesHelper, ClaimEngine claimEngine, CmsService cmsService,
      JsonRequestHelper jsonRequestHelper, JsonWebToken jsonWebToken) {
    // If createStsTokenHandler returns null, checkNotNullFromProvides throws a
    // NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.createStsTokenHandler(preferencesHelper, claimEngine, cmsService, jsonRequestHelper, jsonWebToken));
  }

  @Override
  public StsTokenHandler get() {
    // Java evaluates the arguments left to right, so the providers are called in that order on
    // every get(). If any provider throws, the module is never reached, and nothing is cached
    // between calls.
    return provideStsTokenHandler(module, preferencesHelperProvider.get(), claimEngineProvider.get(), cmsServiceProvider.get(), jsonRequestHelperProvider.get(), jsonWebTokenProvider.get());
  }
}

/*
 * Supplies the AppServiceClient that DataModule.createDefaultAppServiceClient assembles from
 * preferences, a JsonWebToken, an AppServiceClientImpl.AppService and a StringRequestHelper. Four
 * providers are held and resolved only when get runs, then passed to the static
 * provideAppServiceClient, which null-checks the client. The AppService argument has the type that
 * the AppService factory produces from a Retrofit instance.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.data.appservice.AppServiceClientImpl;
import com.amazon.enterprise.access.android.net.StringRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesAppServiceClientFactory implements Factory<AppServiceClient> {
  private final DataModule module;

  private final Provider<PreferencesHelper> preferencesProvider;

  private final Provider<JsonWebToken> jsonWebTokenProvider;

  /**
   * Typed as the nested AppServiceClientImpl.AppService, the same type
   * DataModule_ProvidesAppServiceFactory produces.
   */
  private final Provider<AppServiceClientImpl.AppService> appServiceProvider;

  private final Provider<StringRequestHelper> stringRequestHelperProvider;

  public DataModule_ProvidesAppServiceClientFactory(DataModule module,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<JsonWebToken> jsonWebTokenProvider,
      Provider<AppServiceClientImpl.AppService> appServiceProvider,
      Provider<StringRequestHelper> stringRequestHelperProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.jsonWebTokenProvider = jsonWebTokenProvider;
    this.appServiceProvider = appServiceProvider;
    this.stringRequestHelperProvider = stringRequestHelperProvider;
  }

  @Override
  public AppServiceClient get() {
    // Each call resolves all four providers before the module method runs. A provider that throws
    // stops creation before createDefaultAppServiceClient is reached.
    return provideAppServiceClient(module, preferencesProvider.get(), jsonWebTokenProvider.get(), appServiceProvider.get(), stringRequestHelperProvider.get());
  }

  public static DataModule_ProvidesAppServiceClientFactory create(DataModule module,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<JsonWebToken> jsonWebTokenProvider,
      Provider<AppServiceClientImpl.AppService> appServiceProvider,
      Provider<StringRequestHelper> stringRequestHelperProvider) {
    return new DataModule_ProvidesAppServiceClientFactory(module, preferencesProvider, jsonWebTokenProvider, appServiceProvider, stringRequestHelperProvider);
  }

  public static AppServiceClient provideAppServiceClient(DataModule instance,
      PreferencesHelper preferences, JsonWebToken jsonWebToken,
      AppServiceClientImpl.AppService appService, StringRequestHelper stringRequestHelper) {
    // Arguments go to createDefaultAppServiceClient in declaration order. A null result raises
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createDefaultAppServiceClient(preferences, jsonWebToken, appService, stringRequestHelper));
  }
}

/*
 * Supplies a Retrofit instance built from an OkHttpClient and a ScalarsConverterFactory. get()
 * resolves both providers on each call and passes them to provideEmmRetrofit. That method
 * delegates to the module's createMdmMigrationRetrofit and throws on a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesEmmRetrofitFactory implements Factory {
  private final DataModule module;

  /**
   * HTTP client that Retrofit will use; it is taken from the provider at each get(), not at
   * construction.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesEmmRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideEmmRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesEmmRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesEmmRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  /**
   * The module method called here is createMdmMigrationRetrofit, so changes to this Retrofit's
   * setup are made there, even though this method's name does not show that link.
   */
  public static Retrofit provideEmmRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    return Preconditions.checkNotNullFromProvides(instance.createMdmMigrationRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

/*
 * Supplies a Retrofit instance that DataModule.createAppServiceRetrofit builds from an
 * OkHttpClient and a ScalarsConverterFactory. Both providers are resolved each time get runs, and
 * the values pass through the static provideAppServiceRetrofit, which rejects null. The result
 * type matches the input of the AppService factory.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesAppServiceRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Retrofit's scalars converter handles plain values such as String bodies. It is supplied by a
   * provider rather than created in this class.
   */
  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesAppServiceRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideAppServiceRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesAppServiceRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesAppServiceRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit provideAppServiceRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    // Throws NullPointerException if the module yields no Retrofit.
    return Preconditions.checkNotNullFromProvides(instance.createAppServiceRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

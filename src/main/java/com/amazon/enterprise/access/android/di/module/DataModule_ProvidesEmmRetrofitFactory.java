package com.amazon.enterprise.access.android.di.module;

import k1.b_2;

import l1.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Supplies the Retrofit instance for EMM calls. It is built from an OkHttpClient and a
 * ScalarsConverterFactory.
 */
public final class DataModule_ProvidesEmmRetrofitFactory implements a_2 {
  private final DataModule module;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesEmmRetrofitFactory(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both the HTTP client and the converter factory are fetched on every get(). This class holds
    // no Retrofit between calls.
    return provideEmmRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesEmmRetrofitFactory create(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesEmmRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit provideEmmRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    return b_2.c(instance.createMdmMigrationRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

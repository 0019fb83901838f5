package com.amazon.enterprise.access.android.di.module;

import k1.b_2;

import l1.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Supplies a Retrofit for MDM migration. It shares the Retrofit type with the other Retrofit
 * factories, so a mix-up in wiring compiles without error.
 */
public final class DataModule_ProvidesMdmMigrateRetrofitFactory implements a_2<Retrofit> {
  private final DataModule module;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesMdmMigrateRetrofitFactory(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  /**
   * Resolves the client and converter providers again on each call, client first.
   */
  @Override
  public Retrofit get() {
    return provideMdmMigrateRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesMdmMigrateRetrofitFactory create(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesMdmMigrateRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit provideMdmMigrateRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    return b_2.c(instance.createMdmMigrationRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

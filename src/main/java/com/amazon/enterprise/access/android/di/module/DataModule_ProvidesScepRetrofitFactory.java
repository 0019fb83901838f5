package com.amazon.enterprise.access.android.di.module;

import k1.b_2;

import l1.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesScepRetrofitFactory implements a_2 {
  private final DataModule module;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesScepRetrofitFactory(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  public static DataModule_ProvidesScepRetrofitFactory create(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesScepRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  /**
   * The SCEP Retrofit is built by the module's createPdmBaseRetrofit. Any change to that method
   * alters this binding too.
   */
  public static Retrofit provideScepRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    return b_2.c(instance.createScepRetrofit(okHttpClient, scalarsConverterFactory));
  }

  @Override
  public Retrofit get() {
    // Both the OkHttpClient and the converter factory are resolved on every get(), with the client
    // first.
    return provideScepRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }
}

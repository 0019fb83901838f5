package com.amazon.enterprise.access.android.di.module;

import k1.b_2;

import l1.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Supplies a Retrofit from an OkHttpClient and a ScalarsConverterFactory, and both are resolved on
 * every get().
 */
public final class DataModule_ProvidesHermesRetrofitFactory implements a_2<Retrofit> {
  private final DataModule module;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesHermesRetrofitFactory(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return proxyProvidesHermesRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesHermesRetrofitFactory create(DataModule module,
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesHermesRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  /**
   * Despite the Hermes name, this calls createPdmDeviceRetrofit, so changes to that module method
   * change what this factory returns. The client is resolved before the converter factory.
   */
  public static Retrofit proxyProvidesHermesRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    return b_2.c(instance.createHermesRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

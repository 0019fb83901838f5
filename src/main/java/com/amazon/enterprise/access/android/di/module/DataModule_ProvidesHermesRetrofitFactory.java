/*
 * Builds a Retrofit for Dagger from an OkHttpClient and a ScalarsConverterFactory. Both are
 * resolved from providers at get() time and passed to DataModule.createHermesRetrofit.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesHermesRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * This binding passes the module a ScalarsConverterFactory; the GsonConverterFactory binding is
   * not an input here.
   */
  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesHermesRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the converter factory, following Java's left-to-right argument
    // order, and both are fetched again on every call.
    return proxyProvidesHermesRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesHermesRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesHermesRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit proxyProvidesHermesRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    // A null Retrofit from the module fails fast with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createHermesRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

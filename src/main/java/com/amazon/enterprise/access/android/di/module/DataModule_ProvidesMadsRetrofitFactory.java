/*
 * Supplies the Retrofit for the MADS service on demand. get() pulls an OkHttpClient and a scalars
 * converter factory from their providers, then passes them with the stored DataModule to
 * createMadsRetrofit. The constructor and the static create method only store references, so no
 * dependency is resolved until get() runs.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesMadsRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesMadsRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are resolved on every call and the class keeps no cached Retrofit, so each
    // get() builds one through the module again.
    return provideMadsRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesMadsRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesMadsRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit provideMadsRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    // checkNotNullFromProvides throws a NullPointerException if createMadsRetrofit returns null,
    // so callers never receive a null Retrofit.
    return Preconditions.checkNotNullFromProvides(instance.createMadsRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

/*
 * Supplies a Retrofit on demand. The constructor and create() only store the module and two
 * providers, and get() resolves an OkHttpClient and a scalars converter factory before calling the
 * module. The resulting plain Retrofit is the input type that the PDM service factory turns into
 * PdmClientImpl.PdmService.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Supplies the PDM Retrofit (createPdmRetrofit, base under /pdm/). Every Retrofit factory yields a
 * plain Retrofit, so the compiler cannot check which one a service gets.
 */
public final class DataModule_ProvidesPdmRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;

  /**
   * The same OkHttpClient type feeds all three Retrofit factories here; whether they share one
   * instance depends on this provider, not on this class.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesPdmRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // There is no caching, so each get() builds a Retrofit through the module again.
    return providePdmRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesPdmRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesPdmRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit providePdmRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    // A null Retrofit from the module throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.createPdmRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

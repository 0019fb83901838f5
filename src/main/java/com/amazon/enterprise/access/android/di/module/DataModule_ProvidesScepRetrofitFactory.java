/*
 * Supplies the Retrofit instance used for SCEP. Each get() resolves an OkHttpClient and a
 * ScalarsConverterFactory and passes both to DataModule.createScepRetrofit. The result is the type
 * that DataModule_ProvidesScepServiceFactory turns into a ScepService.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesScepRetrofitFactory implements Factory {
  private final DataModule module;

  /**
   * The HTTP client the Retrofit instance is built on; it is resolved on every get().
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Supplies the converter that the Retrofit instance is built with. It is the type that
   * DataModule_ProvidesScalarsConverterFactoryFactory provides.
   */
  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesScepRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  public static DataModule_ProvidesScepRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesScepRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit provideScepRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    // The module assembles the Retrofit instance from both inputs. A null result becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createScepRetrofit(okHttpClient, scalarsConverterFactory));
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the converter, in the module method's parameter order.
    return provideScepRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }
}

/*
 * Supplies the Retrofit used for the MDM migration service. get() resolves an OkHttpClient and a
 * scalars converter factory and hands them, with the stored module, to createMdmMigrationRetrofit.
 * Building the factory through create() or the constructor only saves the three references.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesMdmMigrateRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider;

  public DataModule_ProvidesMdmMigrateRetrofitFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.scalarsConverterFactoryProvider = scalarsConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked again on every call; nothing here caches the Retrofit.
    return provideMdmMigrateRetrofit(module, okHttpClientProvider.get(), scalarsConverterFactoryProvider.get());
  }

  public static DataModule_ProvidesMdmMigrateRetrofitFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ScalarsConverterFactory> scalarsConverterFactoryProvider) {
    return new DataModule_ProvidesMdmMigrateRetrofitFactory(module, okHttpClientProvider, scalarsConverterFactoryProvider);
  }

  public static Retrofit provideMdmMigrateRetrofit(DataModule instance, OkHttpClient okHttpClient,
      ScalarsConverterFactory scalarsConverterFactory) {
    // The module method is named createMdmMigrationRetrofit while this factory's own methods say
    // MdmMigrate, which matters when searching for it. A null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createMdmMigrationRetrofit(okHttpClient, scalarsConverterFactory));
  }
}

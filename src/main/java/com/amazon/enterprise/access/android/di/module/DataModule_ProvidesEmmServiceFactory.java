/*
 * Supplies the PdmClientImpl.EmmService that the DataModule creates from a Retrofit instance.
 * get() resolves the Retrofit provider on each call and passes it to provideEmmService. That
 * method delegates to createEmmService and throws instead of returning null.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesEmmServiceFactory implements Factory {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesEmmServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.EmmService get() {
    // The service is built on whichever Retrofit the provider returns, so its client and converter
    // setup follows that provider.
    return provideEmmService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesEmmServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesEmmServiceFactory(module, retrofitProvider);
  }

  public static PdmClientImpl.EmmService provideEmmService(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.createEmmService(retrofit));
  }
}

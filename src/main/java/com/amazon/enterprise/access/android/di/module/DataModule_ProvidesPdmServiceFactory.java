/*
 * Supplies PdmClientImpl.PdmService by pulling a Retrofit from its provider on get() and passing
 * it to DataModule.createPdmService. This service type is one of the seven inputs of the PdmClient
 * factory.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesPdmServiceFactory implements Factory<PdmClientImpl.PdmService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesPdmServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.PdmService get() {
    return providePdmService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesPdmServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesPdmServiceFactory(module, retrofitProvider);
  }

  public static PdmClientImpl.PdmService providePdmService(DataModule instance, Retrofit retrofit) {
    // A null service from the module throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.createPdmService(retrofit));
  }
}

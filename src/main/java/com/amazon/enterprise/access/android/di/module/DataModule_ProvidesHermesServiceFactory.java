/*
 * Turns a Retrofit into a PdmClientImpl.HermesService for Dagger: get() pulls the Retrofit from
 * its provider, and DataModule.createHermesService builds the service from it.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesHermesServiceFactory implements Factory<PdmClientImpl.HermesService> {
  private final DataModule module;

  /**
   * Which Retrofit arrives depends on how the component binds this provider; the factory accepts
   * any Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesHermesServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.HermesService get() {
    return proxyProvidesHermesService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesHermesServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesHermesServiceFactory(module, retrofitProvider);
  }

  public static PdmClientImpl.HermesService proxyProvidesHermesService(DataModule instance,
      Retrofit retrofit) {
    // A null from the module throws NullPointerException, so the binding never yields a null
    // service.
    return Preconditions.checkNotNullFromProvides(instance.createHermesService(retrofit));
  }
}

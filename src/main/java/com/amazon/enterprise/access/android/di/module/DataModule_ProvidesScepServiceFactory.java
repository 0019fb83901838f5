/*
 * Supplies the ScepClientImpl.ScepService. Each get() resolves a Retrofit from the provider and
 * passes it to DataModule.createScepService.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesScepServiceFactory implements Factory {
  private final DataModule module;

  /**
   * The Retrofit the service is created from; it is read anew on each get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesScepServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DataModule_ProvidesScepServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesScepServiceFactory(module, retrofitProvider);
  }

  public static ScepClientImpl.ScepService provideScepService(DataModule instance,
      Retrofit retrofit) {
    // Throws NullPointerException if the module cannot produce a service, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.createScepService(retrofit));
  }

  @Override
  public ScepClientImpl.ScepService get() {
    return provideScepService(module, retrofitProvider.get());
  }
}

/*
 * Supplies the MADS service interface by asking a Retrofit provider for its instance on get() and
 * passing it to DataModule.createMadsService. The Retrofit comes from whichever provider was wired
 * in at construction; the plain Retrofit type does not tie it to the MADS Retrofit.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.mads.MadsClientImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesMadsServiceFactory implements Factory<MadsClientImpl.MadsService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesMadsServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MadsClientImpl.MadsService get() {
    return provideMadsService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesMadsServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesMadsServiceFactory(module, retrofitProvider);
  }

  public static MadsClientImpl.MadsService provideMadsService(DataModule instance, Retrofit retrofit) {
    // A null from createMadsService raises a NullPointerException here rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.createMadsService(retrofit));
  }
}

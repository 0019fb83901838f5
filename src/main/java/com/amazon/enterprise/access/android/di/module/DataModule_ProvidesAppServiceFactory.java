/*
 * Supplies the AppServiceClientImpl.AppService by handing a Retrofit instance to
 * DataModule.createAppService. The Retrofit provider is resolved on every get call, and the static
 * provideAppService does the null check.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClientImpl;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesAppServiceFactory implements Factory<AppServiceClientImpl.AppService> {
  private final DataModule module;

  /**
   * Resolved only inside get, so constructing this factory does not obtain a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesAppServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppServiceClientImpl.AppService get() {
    return provideAppService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesAppServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesAppServiceFactory(module, retrofitProvider);
  }

  public static AppServiceClientImpl.AppService provideAppService(DataModule instance,
      Retrofit retrofit) {
    // Null from createAppService throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAppService(retrofit));
  }
}

package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import k1.b_2;

import l1.a_2;

import retrofit2.Retrofit;

/**
 * Supplies PdmClientImpl.EmmService from whatever Retrofit the given provider returns.
 */
public final class DataModule_ProvidesEmmServiceFactory implements a_2 {
  private final DataModule module;

  private final a_2<Retrofit> retrofitProvider;

  public DataModule_ProvidesEmmServiceFactory(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.EmmService get() {
    return provideEmmService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesEmmServiceFactory create(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesEmmServiceFactory(module, retrofitProvider);
  }

  /**
   * Retrofit is passed straight to createEmmService. The service's base settings therefore come
   * from that Retrofit.
   */
  public static PdmClientImpl.EmmService provideEmmService(DataModule instance, Retrofit retrofit) {
    return b_2.c(instance.createEmmService(retrofit));
  }
}

package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import k1.b_2;

import l1.a_2;

import retrofit2.Retrofit;

/**
 * Builds PdmService from whatever Retrofit provider it is created with; only the caller of create
 * decides between the Retrofit factories here.
 */
public final class DataModule_ProvidesPdmServiceFactory implements a_2<PdmClientImpl.PdmService> {
  private final DataModule module;

  private final a_2<Retrofit> retrofitProvider;

  /**
   * Stores the provider without calling it, so the Retrofit is only fetched when get() runs.
   */
  public DataModule_ProvidesPdmServiceFactory(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.PdmService get() {
    return providePdmService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesPdmServiceFactory create(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesPdmServiceFactory(module, retrofitProvider);
  }

  public static PdmClientImpl.PdmService providePdmService(DataModule instance, Retrofit retrofit) {
    return b_2.c(instance.createPdmService(retrofit));
  }
}

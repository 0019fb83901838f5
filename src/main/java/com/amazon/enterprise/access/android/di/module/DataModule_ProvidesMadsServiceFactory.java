package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.mads.MadsClientImpl;

import k1.b_2;

import l1.a_2;

import retrofit2.Retrofit;

/**
 * Builds a MadsService from whichever Retrofit the provider given to the constructor yields; no
 * particular Retrofit is pinned here.
 */
public final class DataModule_ProvidesMadsServiceFactory implements a_2<MadsClientImpl.MadsService> {
  private final DataModule module;

  private final a_2<Retrofit> retrofitProvider;

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public DataModule_ProvidesMadsServiceFactory(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MadsClientImpl.MadsService get() {
    return provideMadsService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesMadsServiceFactory create(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesMadsServiceFactory(module, retrofitProvider);
  }

  public static MadsClientImpl.MadsService provideMadsService(DataModule instance, Retrofit retrofit) {
    return b_2.c(instance.createMadsService(retrofit));
  }
}

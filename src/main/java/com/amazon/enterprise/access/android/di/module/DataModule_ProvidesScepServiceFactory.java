package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl;

import k1.b_2;

import l1.a_2;

import retrofit2.Retrofit;

public final class DataModule_ProvidesScepServiceFactory implements a_2 {
  private final DataModule module;

  private final a_2<Retrofit> retrofitProvider;

  public DataModule_ProvidesScepServiceFactory(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DataModule_ProvidesScepServiceFactory create(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesScepServiceFactory(module, retrofitProvider);
  }

  /**
   * The ScepService depends only on the Retrofit passed in. This factory adds no settings of its
   * own.
   */
  public static ScepClientImpl.ScepService provideScepService(DataModule instance,
      Retrofit retrofit) {
    return b_2.c(instance.createScepService(retrofit));
  }

  @Override
  public ScepClientImpl.ScepService get() {
    // A Retrofit is resolved on every call, so the service follows whatever that provider yields
    // at the time.
    return provideScepService(module, retrofitProvider.get());
  }
}

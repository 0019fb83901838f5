package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import k1.b_2;

import l1.a_2;

import retrofit2.Retrofit;

/**
 * Produces the migration service that the PDM client factory takes. Which Retrofit it uses is
 * chosen only by the provider handed to create.
 */
public final class DataModule_ProvidesMdmMigrationServiceFactory implements a_2<PdmClientImpl.MdmMigrationService> {
  private final DataModule module;

  private final a_2<Retrofit> retrofitProvider;

  public DataModule_ProvidesMdmMigrationServiceFactory(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.MdmMigrationService get() {
    return provideMdmMigrationService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesMdmMigrationServiceFactory create(DataModule module,
      a_2<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesMdmMigrationServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; each call goes back to the module.
   */
  public static PdmClientImpl.MdmMigrationService provideMdmMigrationService(DataModule instance,
      Retrofit retrofit) {
    return b_2.c(instance.createMdmMigrationService(retrofit));
  }
}

/*
 * Supplies PdmClientImpl.MdmMigrationService by fetching a Retrofit from the injected provider on
 * get() and passing it to DataModule.createMdmMigrationService. This service type is also the last
 * dependency that the PdmClient factory takes.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesMdmMigrationServiceFactory implements Factory<PdmClientImpl.MdmMigrationService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesMdmMigrationServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PdmClientImpl.MdmMigrationService get() {
    return provideMdmMigrationService(module, retrofitProvider.get());
  }

  public static DataModule_ProvidesMdmMigrationServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesMdmMigrationServiceFactory(module, retrofitProvider);
  }

  public static PdmClientImpl.MdmMigrationService provideMdmMigrationService(DataModule instance,
      Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null, instead of handing null to the
    // PdmClient.
    return Preconditions.checkNotNullFromProvides(instance.createMdmMigrationService(retrofit));
  }
}

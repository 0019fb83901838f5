/*
 * Supplies a RootDetectionDataClaimsBuilder. Each get() resolves a RootDetection from the provider
 * and hands it to DataModule.createRootDetectionDataClaimsBuilder, which builds on the detector it
 * receives. A null result is rejected.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.RootDetectionDataClaimsBuilder;
import com.amazon.enterprise.access.android.guard.RootDetection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesRootDetectionDataClaimsBuilderFactory implements Factory {
  private final DataModule module;

  /**
   * Source of the detector the builder depends on. It is queried on every get(), not once at
   * construction.
   */
  private final Provider<RootDetection> rootDetectionProvider;

  public DataModule_ProvidesRootDetectionDataClaimsBuilderFactory(DataModule module,
      Provider<RootDetection> rootDetectionProvider) {
    this.module = module;
    this.rootDetectionProvider = rootDetectionProvider;
  }

  public static DataModule_ProvidesRootDetectionDataClaimsBuilderFactory create(DataModule module,
      Provider<RootDetection> rootDetectionProvider) {
    return new DataModule_ProvidesRootDetectionDataClaimsBuilderFactory(module, rootDetectionProvider);
  }

  public static RootDetectionDataClaimsBuilder provideRootDetectionDataClaimsBuilder(
      DataModule instance, RootDetection rootDetection) {
    // A null from the module becomes a NullPointerException, so callers get a builder or an
    // exception.
    return Preconditions.checkNotNullFromProvides(instance.createRootDetectionDataClaimsBuilder(rootDetection));
  }

  @Override
  public RootDetectionDataClaimsBuilder get() {
    // The detector is resolved right before the builder is created, so the two are built within
    // the same call.
    return provideRootDetectionDataClaimsBuilder(module, rootDetectionProvider.get());
  }
}

/*
 * Supplies a RetryConfiguration, the type that DataModule_ProvidesRetryStrategyFactory takes as
 * its input. It is built by DataModule.createRetryConfiguration with no arguments.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.RetryConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesRetryConfigurationFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesRetryConfigurationFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesRetryConfigurationFactory create(DataModule module) {
    return new DataModule_ProvidesRetryConfigurationFactory(module);
  }

  public static RetryConfiguration provideRetryConfiguration(DataModule instance) {
    // Throws NullPointerException when the module returns null; otherwise it returns the module's
    // object unchanged.
    return Preconditions.checkNotNullFromProvides(instance.createRetryConfiguration());
  }

  @Override
  public RetryConfiguration get() {
    return provideRetryConfiguration(module);
  }
}

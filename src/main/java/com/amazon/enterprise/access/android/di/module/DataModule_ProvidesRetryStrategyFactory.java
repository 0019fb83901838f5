/*
 * Supplies a RetryStrategy. Each get() resolves a RetryConfiguration from the provider and passes
 * it to DataModule.createRetryStrategy, so the strategy is built from whatever configuration the
 * provider yields at that moment.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.RetryConfiguration;
import com.amazon.enterprise.access.android.net.RetryStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesRetryStrategyFactory implements Factory {
  private final DataModule module;

  /**
   * Read at each get(), so the configuration is not fixed when this factory is constructed.
   */
  private final Provider<RetryConfiguration> retryConfigurationProvider;

  public DataModule_ProvidesRetryStrategyFactory(DataModule module,
      Provider<RetryConfiguration> retryConfigurationProvider) {
    this.module = module;
    this.retryConfigurationProvider = retryConfigurationProvider;
  }

  public static DataModule_ProvidesRetryStrategyFactory create(DataModule module,
      Provider<RetryConfiguration> retryConfigurationProvider) {
    return new DataModule_ProvidesRetryStrategyFactory(module, retryConfigurationProvider);
  }

  public static RetryStrategy provideRetryStrategy(DataModule instance,
      RetryConfiguration retryConfiguration) {
    // The module turns the configuration into a strategy. A null result raises
    // NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.createRetryStrategy(retryConfiguration));
  }

  @Override
  public RetryStrategy get() {
    // One provider lookup per call, so two get() calls can each trigger a RetryConfiguration
    // lookup.
    return provideRetryStrategy(module, retryConfigurationProvider.get());
  }
}

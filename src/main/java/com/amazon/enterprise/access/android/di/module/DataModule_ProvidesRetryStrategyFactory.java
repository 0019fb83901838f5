package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.RetryConfiguration;
import com.amazon.enterprise.access.android.net.RetryStrategy;

import k1.b_2;

import l1.a_2;

/**
 * The strategy is built from a RetryConfiguration resolved at call time. Each strategy therefore
 * follows whatever configuration that provider yields at that moment.
 */
public final class DataModule_ProvidesRetryStrategyFactory implements a_2 {
  private final DataModule module;

  private final a_2<RetryConfiguration> retryConfigurationProvider;

  public DataModule_ProvidesRetryStrategyFactory(DataModule module,
      a_2<RetryConfiguration> retryConfigurationProvider) {
    this.module = module;
    this.retryConfigurationProvider = retryConfigurationProvider;
  }

  public static DataModule_ProvidesRetryStrategyFactory create(DataModule module,
      a_2<RetryConfiguration> retryConfigurationProvider) {
    return new DataModule_ProvidesRetryStrategyFactory(module, retryConfigurationProvider);
  }

  public static RetryStrategy provideRetryStrategy(DataModule instance,
      RetryConfiguration retryConfiguration) {
    return b_2.c(instance.createRetryStrategy(retryConfiguration));
  }

  @Override
  public RetryStrategy get() {
    return provideRetryStrategy(module, retryConfigurationProvider.get());
  }
}

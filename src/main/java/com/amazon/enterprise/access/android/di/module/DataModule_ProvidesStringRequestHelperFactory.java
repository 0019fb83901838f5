package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.RetryStrategy;
import com.amazon.enterprise.access.android.net.StringRequestHelper;

import k1.b_2;

import l1.a_2;

/**
 * This is a factory class to provide instances of StringRequestHelper
 */
public final class DataModule_ProvidesStringRequestHelperFactory implements a_2<StringRequestHelper> {
  private final DataModule module;

  private final a_2<AppServiceMetricTransformer> metricTransformerProvider;

  private final a_2<RetryStrategy> retryStrategyProvider;

  public DataModule_ProvidesStringRequestHelperFactory(DataModule module,
      a_2<AppServiceMetricTransformer> metricTransformerProvider,
      a_2<RetryStrategy> retryStrategyProvider) {
    this.module = module;
    this.metricTransformerProvider = metricTransformerProvider;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  public static DataModule_ProvidesStringRequestHelperFactory create(DataModule module,
      a_2<AppServiceMetricTransformer> metricTransformerProvider,
      a_2<RetryStrategy> retryStrategyProvider) {
    return new DataModule_ProvidesStringRequestHelperFactory(module, metricTransformerProvider,
        retryStrategyProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies. The module's result passes
   * through b_2.c before it is returned.
   */
  public static StringRequestHelper provideStringRequestHelper(DataModule instance,
      AppServiceMetricTransformer metricTransformer, RetryStrategy retryStrategy) {
    return b_2.c(instance.createStringRequestHelper(metricTransformer, retryStrategy));
  }

  @Override
  public StringRequestHelper get() {
    return provideStringRequestHelper(module, metricTransformerProvider.get(), retryStrategyProvider.get());
  }
}

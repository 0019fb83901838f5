/*
 * Builds a StringRequestHelper by passing an AppServiceMetricTransformer and a RetryStrategy to
 * DataModule's createStringRequestHelper. An instance keeps a Provider for each dependency,
 * resolves both on every get() and delegates to the static provideStringRequestHelper. Callers
 * that already hold the two values can call that static method directly.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.RetryStrategy;
import com.amazon.enterprise.access.android.net.StringRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This is a factory class to provide instances of StringRequestHelper
 */
public final class DataModule_ProvidesStringRequestHelperFactory implements Factory<StringRequestHelper> {
  private final DataModule module;

  private final Provider<AppServiceMetricTransformer> metricTransformerProvider;

  private final Provider<RetryStrategy> retryStrategyProvider;

  public DataModule_ProvidesStringRequestHelperFactory(DataModule module,
      Provider<AppServiceMetricTransformer> metricTransformerProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    this.module = module;
    this.metricTransformerProvider = metricTransformerProvider;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  /**
   * Passes its arguments straight to the constructor. The providers are only stored here, so no
   * dependency is resolved until get() runs.
   */
  public static DataModule_ProvidesStringRequestHelperFactory create(DataModule module,
      Provider<AppServiceMetricTransformer> metricTransformerProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    return new DataModule_ProvidesStringRequestHelperFactory(module, metricTransformerProvider,
        retryStrategyProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies. The module's result passes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static StringRequestHelper provideStringRequestHelper(DataModule instance,
      AppServiceMetricTransformer metricTransformer, RetryStrategy retryStrategy) {
    // checkNotNullFromProvides throws a NullPointerException if createStringRequestHelper returns
    // null, so a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.createStringRequestHelper(metricTransformer, retryStrategy));
  }

  @Override
  public StringRequestHelper get() {
    // The factory keeps no instance. Each call resolves both providers again and calls the module,
    // so whether the same helper comes back depends on the module or on whatever wraps this
    // factory.
    return provideStringRequestHelper(module, metricTransformerProvider.get(), retryStrategyProvider.get());
  }
}

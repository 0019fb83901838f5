/*
 * Supplies a BinaryRequestHelper that DataModule.createBinaryRequestHelper builds from an
 * AppServiceMetricTransformer and a RetryStrategy. Both dependencies are held as providers and
 * resolved only when get is called, then passed to the static provideBinaryRequestHelper. That
 * static method also serves callers that already hold both values.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.BinaryRequestHelper;
import com.amazon.enterprise.access.android.net.RetryStrategy;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesBinaryRequestHelperFactory implements Factory<BinaryRequestHelper> {
  private final DataModule module;

  private final Provider<AppServiceMetricTransformer> appServiceMetricTransformerProvider;

  /**
   * The retry behaviour is injected, not chosen here, so the helper's retries depend on whichever
   * RetryStrategy the provider yields.
   */
  private final Provider<RetryStrategy> retryStrategyProvider;

  public DataModule_ProvidesBinaryRequestHelperFactory(DataModule module,
      Provider<AppServiceMetricTransformer> appServiceMetricTransformerProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    this.module = module;
    this.appServiceMetricTransformerProvider = appServiceMetricTransformerProvider;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  @Override
  public BinaryRequestHelper get() {
    // The transformer is resolved before the retry strategy on every call.
    return provideBinaryRequestHelper(module, appServiceMetricTransformerProvider.get(), retryStrategyProvider.get());
  }

  public static DataModule_ProvidesBinaryRequestHelperFactory create(DataModule module,
      Provider<AppServiceMetricTransformer> appServiceMetricTransformerProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    return new DataModule_ProvidesBinaryRequestHelperFactory(module, appServiceMetricTransformerProvider, retryStrategyProvider);
  }

  public static BinaryRequestHelper provideBinaryRequestHelper(DataModule instance,
      AppServiceMetricTransformer appServiceMetricTransformer, RetryStrategy retryStrategy) {
    // Null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createBinaryRequestHelper(appServiceMetricTransformer, retryStrategy));
  }
}

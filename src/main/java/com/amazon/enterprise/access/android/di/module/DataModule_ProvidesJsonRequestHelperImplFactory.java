/*
 * Supplies a JsonRequestHelper by passing an AppServiceMetricTransformer and a RetryStrategy, both
 * pulled from providers at get() time, to DataModule.createJsonRequestHelper. The factory name
 * ends in Impl, but the declared result is JsonRequestHelper, and the module decides the concrete
 * object.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.net.RetryStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesJsonRequestHelperImplFactory implements Factory<JsonRequestHelper> {
  private final DataModule module;

  private final Provider<AppServiceMetricTransformer> appServiceMetricTransformerProvider;

  private final Provider<RetryStrategy> retryStrategyProvider;

  /**
   * The constructor only stores references, so building the factory never triggers the transformer
   * or strategy providers.
   */
  public DataModule_ProvidesJsonRequestHelperImplFactory(DataModule module,
      Provider<AppServiceMetricTransformer> appServiceMetricTransformerProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    this.module = module;
    this.appServiceMetricTransformerProvider = appServiceMetricTransformerProvider;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  @Override
  public JsonRequestHelper get() {
    // The transformer is resolved first and the retry strategy second, again on every call.
    // Whether instances are shared depends on the providers passed in, not on this class.
    return proxyProvidesJsonRequestHelperImpl(module, appServiceMetricTransformerProvider.get(), retryStrategyProvider.get());
  }

  public static DataModule_ProvidesJsonRequestHelperImplFactory create(DataModule module,
      Provider<AppServiceMetricTransformer> appServiceMetricTransformerProvider,
      Provider<RetryStrategy> retryStrategyProvider) {
    return new DataModule_ProvidesJsonRequestHelperImplFactory(module, appServiceMetricTransformerProvider, retryStrategyProvider);
  }

  public static JsonRequestHelper proxyProvidesJsonRequestHelperImpl(DataModule instance,
      AppServiceMetricTransformer appServiceMetricTransformer, RetryStrategy retryStrategy) {
    // A null helper from the module fails with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createJsonRequestHelper(appServiceMetricTransformer, retryStrategy));
  }
}

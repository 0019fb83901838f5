package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.net.RetryStrategy;

import k1.b_2;

import l1.a_2;

/**
 * Supplies the JsonRequestHelper type even though the name ends in Impl. createJsonRequestHelper
 * decides the concrete class.
 */
public final class DataModule_ProvidesJsonRequestHelperImplFactory implements a_2<JsonRequestHelper> {
  private final DataModule module;

  private final a_2<AppServiceMetricTransformer> appServiceMetricTransformerProvider;

  private final a_2<RetryStrategy> retryStrategyProvider;

  public DataModule_ProvidesJsonRequestHelperImplFactory(DataModule module,
      a_2<AppServiceMetricTransformer> appServiceMetricTransformerProvider,
      a_2<RetryStrategy> retryStrategyProvider) {
    this.module = module;
    this.appServiceMetricTransformerProvider = appServiceMetricTransformerProvider;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  /**
   * The metric transformer and retry strategy are resolved fresh on every call. Each helper
   * therefore gets whatever instances those providers hand out at that moment.
   */
  @Override
  public JsonRequestHelper get() {
    return proxyProvidesJsonRequestHelperImpl(module, appServiceMetricTransformerProvider.get(), retryStrategyProvider.get());
  }

  public static DataModule_ProvidesJsonRequestHelperImplFactory create(DataModule module,
      a_2<AppServiceMetricTransformer> appServiceMetricTransformerProvider,
      a_2<RetryStrategy> retryStrategyProvider) {
    return new DataModule_ProvidesJsonRequestHelperImplFactory(module, appServiceMetricTransformerProvider, retryStrategyProvider);
  }

  public static JsonRequestHelper proxyProvidesJsonRequestHelperImpl(DataModule instance,
      AppServiceMetricTransformer appServiceMetricTransformer, RetryStrategy retryStrategy) {
    return b_2.c(instance.createJsonRequestHelper(appServiceMetricTransformer, retryStrategy));
  }
}

/*
 * Supplies an AppServiceMetricTransformer. Each get() calls
 * DataModule.createAppServiceMetricTransformer, which takes no arguments.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.AppServiceMetricTransformer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesServiceMetricTransformerFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesServiceMetricTransformerFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesServiceMetricTransformerFactory create(DataModule module) {
    return new DataModule_ProvidesServiceMetricTransformerFactory(module);
  }

  public static AppServiceMetricTransformer provideServiceMetricTransformer(DataModule instance) {
    // With no inputs, the module call is the whole result. A null return is converted into a
    // NullPointerException by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.createAppServiceMetricTransformer());
  }

  @Override
  public AppServiceMetricTransformer get() {
    return provideServiceMetricTransformer(module);
  }
}

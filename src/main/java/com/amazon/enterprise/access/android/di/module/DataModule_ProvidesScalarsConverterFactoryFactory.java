/*
 * Supplies a Retrofit ScalarsConverterFactory, which lets Retrofit convert plain strings and
 * primitive values in request and response bodies. It is created by
 * DataModule.createScalarsConverterFactory with no arguments.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class DataModule_ProvidesScalarsConverterFactoryFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesScalarsConverterFactoryFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesScalarsConverterFactoryFactory create(DataModule module) {
    return new DataModule_ProvidesScalarsConverterFactoryFactory(module);
  }

  public static ScalarsConverterFactory provideScalarsConverterFactory(DataModule instance) {
    // DataModule_ProvidesScepRetrofitFactory takes this type through a provider. A null here
    // throws NullPointerException instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.createScalarsConverterFactory());
  }

  @Override
  public ScalarsConverterFactory get() {
    return provideScalarsConverterFactory(module);
  }
}

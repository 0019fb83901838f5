/*
 * Yields the Retrofit GsonConverterFactory built by DataModule.createGsonConverterFactory, which
 * takes no injected inputs.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DataModule_ProvidesGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final DataModule module;

  public DataModule_ProvidesGsonConverterFactoryFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // Each call reaches the module again, since the factory keeps no built converter.
    return proxyProvidesGsonConverterFactory(module);
  }

  public static DataModule_ProvidesGsonConverterFactoryFactory create(DataModule module) {
    return new DataModule_ProvidesGsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory proxyProvidesGsonConverterFactory(DataModule instance) {
    // A null from the module becomes a NullPointerException here, keeping the binding non-null.
    return Preconditions.checkNotNullFromProvides(instance.createGsonConverterFactory());
  }
}

package com.amazon.enterprise.access.android.di.module;

import k1.b_2;

import l1.a_2;

import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * No dependencies. createScalarsConverterFactory is called on every get(), so this factory keeps
 * no converter of its own.
 */
public final class DataModule_ProvidesScalarsConverterFactoryFactory implements a_2 {
  private final DataModule module;

  public DataModule_ProvidesScalarsConverterFactoryFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesScalarsConverterFactoryFactory create(DataModule module) {
    return new DataModule_ProvidesScalarsConverterFactoryFactory(module);
  }

  public static ScalarsConverterFactory provideScalarsConverterFactory(DataModule instance) {
    return b_2.c(instance.createScalarsConverterFactory());
  }

  @Override
  public ScalarsConverterFactory get() {
    return provideScalarsConverterFactory(module);
  }
}

package com.amazon.enterprise.access.android.di.module;

import k1.b_2;

import l1.a_2;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the GsonConverterFactory from DataModule with no other inputs. Every get() asks the
 * module again.
 */
public final class DataModule_ProvidesGsonConverterFactoryFactory implements a_2<GsonConverterFactory> {
  private final DataModule module;

  public DataModule_ProvidesGsonConverterFactoryFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return proxyProvidesGsonConverterFactory(module);
  }

  public static DataModule_ProvidesGsonConverterFactoryFactory create(DataModule module) {
    return new DataModule_ProvidesGsonConverterFactoryFactory(module);
  }

  /**
   * Shared by get() and by callers that hold a DataModule directly.
   */
  public static GsonConverterFactory proxyProvidesGsonConverterFactory(DataModule instance) {
    return b_2.c(instance.createGsonConverterFactory());
  }
}

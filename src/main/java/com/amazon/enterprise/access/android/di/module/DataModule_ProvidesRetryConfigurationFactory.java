package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.net.RetryConfiguration;

import k1.b_2;

import l1.a_2;

/**
 * No dependencies. Each get() calls createRetryConfiguration anew, and any retry values live in
 * DataModule, not here.
 */
public final class DataModule_ProvidesRetryConfigurationFactory implements a_2 {
  private final DataModule module;

  public DataModule_ProvidesRetryConfigurationFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesRetryConfigurationFactory create(DataModule module) {
    return new DataModule_ProvidesRetryConfigurationFactory(module);
  }

  public static RetryConfiguration provideRetryConfiguration(DataModule instance) {
    return b_2.c(instance.createRetryConfiguration());
  }

  @Override
  public RetryConfiguration get() {
    return provideRetryConfiguration(module);
  }
}

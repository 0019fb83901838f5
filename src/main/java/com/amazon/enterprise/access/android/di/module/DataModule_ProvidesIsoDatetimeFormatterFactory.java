package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;

import k1.b_2;

import l1.a_2;

/**
 * Supplies the IsoDatetimeFormatter, which the fingerprint observer factory also takes as a
 * dependency. It needs only DataModule and calls it on every get().
 */
public final class DataModule_ProvidesIsoDatetimeFormatterFactory implements a_2<IsoDatetimeFormatter> {
  private final DataModule module;

  public DataModule_ProvidesIsoDatetimeFormatterFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public IsoDatetimeFormatter get() {
    return proxyProvidesIsoDatetimeFormatter(module);
  }

  public static DataModule_ProvidesIsoDatetimeFormatterFactory create(DataModule module) {
    return new DataModule_ProvidesIsoDatetimeFormatterFactory(module);
  }

  public static IsoDatetimeFormatter proxyProvidesIsoDatetimeFormatter(DataModule instance) {
    return b_2.c(instance.createIsoDatetimeFormatter());
  }
}

/*
 * Provides an IsoDatetimeFormatter created by DataModule.createIsoDatetimeFormatter without any
 * injected inputs; get() and the static proxy reach the same module call.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesIsoDatetimeFormatterFactory implements Factory<IsoDatetimeFormatter> {
  private final DataModule module;

  public DataModule_ProvidesIsoDatetimeFormatterFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public IsoDatetimeFormatter get() {
    // Because the factory keeps nothing, every get() receives whatever the module returns on that
    // call.
    return proxyProvidesIsoDatetimeFormatter(module);
  }

  public static DataModule_ProvidesIsoDatetimeFormatterFactory create(DataModule module) {
    return new DataModule_ProvidesIsoDatetimeFormatterFactory(module);
  }

  public static IsoDatetimeFormatter proxyProvidesIsoDatetimeFormatter(DataModule instance) {
    // A null formatter is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createIsoDatetimeFormatter());
  }
}

package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a DeviceInfoHelper built from a Context that is read from its provider on each get().
 */
public final class DataModule_ProvidesDeviceInfoHelperFactory implements a_2 {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  public DataModule_ProvidesDeviceInfoHelperFactory(DataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoHelper get() {
    // The Context is looked up at call time rather than captured when the factory is constructed.
    return provideDeviceInfoHelper(module, contextProvider.get());
  }

  public static DataModule_ProvidesDeviceInfoHelperFactory create(DataModule module,
      a_2<Context> contextProvider) {
    return new DataModule_ProvidesDeviceInfoHelperFactory(module, contextProvider);
  }

  public static DeviceInfoHelper provideDeviceInfoHelper(DataModule instance, Context context) {
    return b_2.c(instance.createDeviceInfoHelper(context));
  }
}

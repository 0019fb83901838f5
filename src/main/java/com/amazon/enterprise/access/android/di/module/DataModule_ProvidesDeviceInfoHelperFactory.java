/*
 * Supplies a DeviceInfoHelper that the DataModule builds from a Context. get() resolves the
 * Context provider on each call and forwards it to provideDeviceInfoHelper. That method delegates
 * to createDeviceInfoHelper and throws on a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesDeviceInfoHelperFactory implements Factory {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvidesDeviceInfoHelperFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoHelper get() {
    // No instance is cached here; every call yields whatever the module creates for the Context
    // the provider returns at that moment.
    return provideDeviceInfoHelper(module, contextProvider.get());
  }

  public static DataModule_ProvidesDeviceInfoHelperFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesDeviceInfoHelperFactory(module, contextProvider);
  }

  public static DeviceInfoHelper provideDeviceInfoHelper(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceInfoHelper(context));
  }
}

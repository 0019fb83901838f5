/*
 * Supplies a DeviceModeStatusReceiver from the DataModule, which needs no other dependencies.
 * get() forwards to provideDeviceModeStatusReceiver, which calls createDeviceModeStatusReceiver
 * and throws on a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.pushnotification.DeviceModeStatusReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesDeviceModeStatusReceiverFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesDeviceModeStatusReceiverFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DeviceModeStatusReceiver get() {
    // Each call goes to the module again, so whether repeated calls return the same receiver
    // depends on createDeviceModeStatusReceiver.
    return provideDeviceModeStatusReceiver(module);
  }

  public static DataModule_ProvidesDeviceModeStatusReceiverFactory create(DataModule module) {
    return new DataModule_ProvidesDeviceModeStatusReceiverFactory(module);
  }

  public static DeviceModeStatusReceiver provideDeviceModeStatusReceiver(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceModeStatusReceiver());
  }
}

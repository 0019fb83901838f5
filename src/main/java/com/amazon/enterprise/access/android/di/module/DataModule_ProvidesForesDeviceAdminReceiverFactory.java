/*
 * Hands Dagger a ForesDeviceAdminReceiver by calling DataModule.createDeviceAdminReceiver, which
 * takes no other dependency; get() and the static proxy share that one path.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesForesDeviceAdminReceiverFactory implements Factory<ForesDeviceAdminReceiver> {
  private final DataModule module;

  public DataModule_ProvidesForesDeviceAdminReceiverFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ForesDeviceAdminReceiver get() {
    return proxyProvidesForesDeviceAdminReceiver(module);
  }

  public static DataModule_ProvidesForesDeviceAdminReceiverFactory create(DataModule module) {
    return new DataModule_ProvidesForesDeviceAdminReceiverFactory(module);
  }

  public static ForesDeviceAdminReceiver proxyProvidesForesDeviceAdminReceiver(DataModule instance) {
    // The module method name lacks the Fores prefix, but this is the only call made; a null result
    // raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.createDeviceAdminReceiver());
  }
}

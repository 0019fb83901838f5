/*
 * Holds only a static bridge: it passes a ready DeviceInfoHelper to
 * DataModule.createIdleClaimDataBuilder and rejects a null result. With no Factory or fields, the
 * caller supplies the helper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.IdleClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesIdleClaimDataBuilderFactory {
  public static IdleClaimDataBuilder proxyProvidesIdleClaimDataBuilder(DataModule instance,
      DeviceInfoHelper deviceInfoHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createIdleClaimDataBuilder(deviceInfoHelper));
  }
}

/*
 * Static helper that has the DataModule build a DeviceInformationClaimDataBuilder from a
 * DeviceInfoHelper. It throws rather than returning null when the module returns no builder.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.DeviceInformationClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesDeviceInformationClaimDataBuilderFactory {
  public static DeviceInformationClaimDataBuilder provideDeviceInformationClaimDataBuilder(
      DataModule instance, DeviceInfoHelper deviceInfoHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceInformationClaimDataBuilder(deviceInfoHelper));
  }
}

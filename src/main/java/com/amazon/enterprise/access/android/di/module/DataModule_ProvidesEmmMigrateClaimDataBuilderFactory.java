/*
 * Static helper that has the DataModule build an EmmMigrateClaimDataBuilder from a
 * DeviceInfoHelper. It throws rather than returning null when the module returns none.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.EmmMigrateClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesEmmMigrateClaimDataBuilderFactory {
  public static EmmMigrateClaimDataBuilder provideEmmMigrateClaimDataBuilder(DataModule instance,
      DeviceInfoHelper deviceInfoHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createEmmMigrateClaimDataBuilder(deviceInfoHelper));
  }
}

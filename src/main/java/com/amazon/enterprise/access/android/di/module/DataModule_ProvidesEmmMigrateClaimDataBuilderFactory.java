package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.EmmMigrateClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesEmmMigrateClaimDataBuilderFactory {
  /**
   * Static only. Needs just the DeviceInfoHelper.
   */
  public static EmmMigrateClaimDataBuilder provideEmmMigrateClaimDataBuilder(DataModule instance,
      DeviceInfoHelper deviceInfoHelper) {
    return b_2.c(instance.createEmmMigrateClaimDataBuilder(deviceInfoHelper));
  }
}

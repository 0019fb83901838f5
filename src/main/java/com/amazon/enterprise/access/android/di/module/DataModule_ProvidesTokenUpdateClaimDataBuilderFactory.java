package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.TokenUpdateClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesTokenUpdateClaimDataBuilderFactory {
  /**
   * Needs only a DeviceInfoHelper resolved by the caller. The module's result passes through
   * b_2.c.
   */
  public static TokenUpdateClaimDataBuilder provideTokenUpdateClaimDataBuilder(DataModule instance,
      DeviceInfoHelper deviceInfoHelper) {
    return b_2.c(instance.createTokenUpdateClaimDataBuilder(deviceInfoHelper));
  }
}

package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.TokenUpdateClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesTokenUpdateClaimDataBuilderFactory {
  /**
   * Needs only a DeviceInfoHelper resolved by the caller. The module's result passes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static TokenUpdateClaimDataBuilder provideTokenUpdateClaimDataBuilder(DataModule instance,
      DeviceInfoHelper deviceInfoHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createTokenUpdateClaimDataBuilder(deviceInfoHelper));
  }
}

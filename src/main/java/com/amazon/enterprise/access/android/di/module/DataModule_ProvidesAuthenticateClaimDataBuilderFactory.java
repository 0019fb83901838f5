/*
 * Builds the AuthenticateClaimDataBuilder from a DeviceInfoHelper via
 * DataModule.createAuthenticateClaimDataBuilder, through a single static method with no Factory
 * instance.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.AuthenticateClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesAuthenticateClaimDataBuilderFactory {
  public static AuthenticateClaimDataBuilder provideAuthenticateClaimDataBuilder(DataModule instance,
      DeviceInfoHelper deviceInfoHelper) {
    // A null builder raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAuthenticateClaimDataBuilder(deviceInfoHelper));
  }
}

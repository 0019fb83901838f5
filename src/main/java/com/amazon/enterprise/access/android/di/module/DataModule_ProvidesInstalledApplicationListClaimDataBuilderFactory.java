/*
 * Offers one static method that builds an InstalledApplicationListClaimDataBuilder from a
 * DeviceInfoHelper and a SecurityInfoHelper through DataModule. There is no Factory or provider
 * state, so both helpers come straight from the caller.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.InstalledApplicationListClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesInstalledApplicationListClaimDataBuilderFactory {
  public static InstalledApplicationListClaimDataBuilder proxyProvidesInstalledApplicationListClaimDataBuilder(
      DataModule instance, DeviceInfoHelper deviceInfoHelper,
      SecurityInfoHelper securityInfoHelper) {
    // A null builder throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createInstalledApplicationListClaimDataBuilder(deviceInfoHelper, securityInfoHelper));
  }
}

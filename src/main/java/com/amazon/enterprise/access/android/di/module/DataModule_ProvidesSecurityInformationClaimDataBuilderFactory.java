/*
 * Builds a SecurityInformationClaimDataBuilder by passing a DeviceInfoHelper, a SecurityInfoHelper
 * and a PreferencesHelper to the module. The SecurityInfoHelper is the type that
 * DataModule_ProvidesSecurityInfoHelperFactory creates.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.SecurityInformationClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesSecurityInformationClaimDataBuilderFactory {
  public static SecurityInformationClaimDataBuilder create(DataModule module,
      DeviceInfoHelper deviceInfoHelper, SecurityInfoHelper securityInfoHelper,
      PreferencesHelper preferencesHelper) {
    // Arguments keep their order. A null builder from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.createSecurityInformationClaimDataBuilder(deviceInfoHelper, securityInfoHelper, preferencesHelper));
  }
}

/*
 * Builds the SecurityInfoHelper from a Context, a DeviceInfoHelper, a PdmClient and a
 * PreferencesHelper that the caller has already built.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesSecurityInfoHelperFactory {
  public static SecurityInfoHelper create(DataModule module, Context context,
      DeviceInfoHelper deviceInfoHelper, PdmClient pdmClient, PreferencesHelper preferencesHelper) {
    // Forwards the arguments in order and throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.createSecurityInfoHelper(context, deviceInfoHelper, pdmClient, preferencesHelper));
  }
}

/*
 * Static helper that has the DataModule build a DeviceIdentityCertRequest from a ScepClient and a
 * PreferencesHelper. It throws instead of returning null if the module returns nothing.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.steps.DeviceIdentityCertRequest;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesDeviceIdentityCertRequestFactory {
  public static DeviceIdentityCertRequest provideDeviceIdentityCertRequest(DataModule instance,
      ScepClient scepClient, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceIdentityCertRequest(scepClient, preferencesHelper));
  }
}

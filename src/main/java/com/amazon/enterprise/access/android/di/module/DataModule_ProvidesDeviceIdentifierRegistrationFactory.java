/*
 * Static helper that has the DataModule build a DeviceIdentifierRegistration from a
 * RegistrationHelper, a PreferencesHelper and a DeviceInfoHelper, forwarded in that order. It
 * throws instead of returning null when the module returns no instance.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.cms.RegistrationHelper;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesDeviceIdentifierRegistrationFactory {
  public static DeviceIdentifierRegistration provideDeviceIdentifierRegistration(DataModule instance,
      RegistrationHelper registrationHelper, PreferencesHelper preferencesHelper,
      DeviceInfoHelper deviceInfoHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceIdentifierRegistration(registrationHelper, preferencesHelper, deviceInfoHelper));
  }
}

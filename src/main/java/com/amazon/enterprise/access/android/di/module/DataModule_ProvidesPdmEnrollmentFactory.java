/*
 * Builds an enrollment step, typed as PdmConfigurationChainBase, from a PdmClient, preferences and
 * device info via DataModule.createPdmEnrollment. Its type matches the configurator factory's
 * pdmEnrollment parameter. A null result throws a NullPointerException.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationChainBase;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPdmEnrollmentFactory {
  public static PdmConfigurationChainBase createPdmEnrollment(DataModule instance,
      PdmClient pdmClient, PreferencesHelper preferencesHelper,
      DeviceInfoHelper deviceInfoHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmEnrollment(pdmClient, preferencesHelper, deviceInfoHelper));
  }
}

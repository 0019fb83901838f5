/*
 * Builds a PdmClientFacade from preferences, device info and a PdmClient via
 * DataModule.createPdmClientFacade. The facade type is an input of the activation, configurator
 * and re-enroll factories. A null result throws a NullPointerException.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPdmClientFacadeFactory {
  public static PdmClientFacade createPdmClientFacade(DataModule instance,
      PreferencesHelper preferencesHelper, DeviceInfoHelper deviceInfoHelper, PdmClient pdmClient) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmClientFacade(preferencesHelper, deviceInfoHelper, pdmClient));
  }
}

/*
 * Builds a PdmConfigurator via DataModule.createPdmConfigurator from preferences, two
 * configuration chain steps, a SCEP CSR generation step, a device identity certificate request and
 * a PdmClientFacade. A null result throws a NullPointerException.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator;
import com.amazon.enterprise.access.android.data.pdm.steps.DeviceIdentityCertRequest;
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationChainBase;
import com.amazon.enterprise.access.android.data.pdm.steps.ScepCsrGeneration;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPdmConfiguratorFactory {
  /**
   * pdmEnrollment and pdmProvisioning share the type PdmConfigurationChainBase, so the compiler
   * will not catch them being swapped; they must stay in this order to reach the right module
   * parameters.
   */
  public static PdmConfigurator createPdmConfigurator(DataModule instance,
      PreferencesHelper preferencesHelper, PdmConfigurationChainBase pdmEnrollment,
      PdmConfigurationChainBase pdmProvisioning, ScepCsrGeneration scepCsrGeneration,
      DeviceIdentityCertRequest deviceIdentityCertRequest, PdmClientFacade pdmClient) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmConfigurator(preferencesHelper, pdmEnrollment, pdmProvisioning, scepCsrGeneration, deviceIdentityCertRequest, pdmClient));
  }
}

/*
 * Builds a PdmRenewer via DataModule.createPdmRenewer from a certificate converter, the app
 * database helper, a PdmConfigurator and preferences. PdmRenewer is in turn a parameter type of
 * the PDM activation factory. The static method stores nothing and throws a NullPointerException
 * on a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator;
import com.amazon.enterprise.access.android.data.pdm.PdmRenewer;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPdmRenewerFactory {
  public static PdmRenewer createPdmRenewer(DataModule instance,
      CertificateConverter certificateConverter, AppDatabaseHelper appDatabaseHelper,
      PdmConfigurator configurator, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmRenewer(certificateConverter, appDatabaseHelper, configurator, preferencesHelper));
  }
}

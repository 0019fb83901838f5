/*
 * Builds a PdmReenrollHelper through DataModule.createPdmReenrollHelper from a PdmConfigurator, a
 * PdmClaimsCommunicator, a PdmClientFacade and preferences, so it needs the output types of both
 * the configurator and communicator factories. Only a static method exists, and a null result
 * throws a NullPointerException.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator;
import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPdmReenrollHelperFactory {
  public static PdmReenrollHelper createPdmReenrollHelper(DataModule instance,
      PdmConfigurator configurator, PdmClaimsCommunicator communicator, PdmClientFacade pdmClient,
      PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmReenrollHelper(configurator, communicator, pdmClient, preferencesHelper));
  }
}

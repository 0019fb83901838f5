/*
 * Builds a PdmClaimsCommunicator from a JwtClaimEngine, preferences and a PdmClient through
 * DataModule.createPdmClaimsCommunicator, and throws a NullPointerException on a null result. It
 * takes the raw PdmClient, not the PdmClientFacade used by the configurator-related factories.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.JwtClaimEngine;
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPdmCommunicatorFactory {
  public static PdmClaimsCommunicator createPdmCommunicator(DataModule instance,
      JwtClaimEngine jwtClaimEngine, PreferencesHelper preferencesHelper, PdmClient pdmClient) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmClaimsCommunicator(jwtClaimEngine, preferencesHelper, pdmClient));
  }
}

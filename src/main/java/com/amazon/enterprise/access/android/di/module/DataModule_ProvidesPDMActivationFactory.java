/*
 * Builds a PdmActivation from a key store helper, preferences, a PdmRenewer and a PdmClientFacade
 * through DataModule.createPdmActivation. The arguments are passed in the order the module method
 * takes them, and a null result throws a NullPointerException. No instance or provider form
 * exists.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.data.pdm.PdmRenewer;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivation;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPDMActivationFactory {
  public static PdmActivation createPdmActivation(DataModule instance,
      KeyStoreHelper keyStoreHelper, PreferencesHelper preferencesHelper, PdmRenewer pdmRenewer,
      PdmClientFacade pdmClientFacade) {
    return Preconditions.checkNotNullFromProvides(instance.createPdmActivation(keyStoreHelper, preferencesHelper, pdmRenewer, pdmClientFacade));
  }
}

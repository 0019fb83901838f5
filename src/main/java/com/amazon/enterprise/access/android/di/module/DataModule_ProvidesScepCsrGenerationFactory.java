/*
 * Builds the ScepCsrGeneration step from a KeyStoreHelper, a CsrHelper, a ScepClient and a
 * PreferencesHelper, all passed in already built.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.steps.ScepCsrGeneration;
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesScepCsrGenerationFactory {
  public static ScepCsrGeneration create(DataModule module, KeyStoreHelper keyStoreHelper,
      CsrHelper csrHelper, ScepClient scepClient, PreferencesHelper preferencesHelper) {
    // The four helpers go to the module in the order given. A null step raises
    // NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.createScepCsrGeneration(keyStoreHelper, csrHelper, scepClient, preferencesHelper));
  }
}

/*
 * Creates the work-profile verifier through DataModule.createAeaEmmWorkProfileVerifier from a
 * WorkProfileHelper and a PreferencesHelper; the static method takes resolved values, not
 * providers.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.emm.WorkProfileHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesAeaWorkProfileVerifierFactory {
  public static AeaEmmWorkProfileVerifier provideAeaWorkProfileVerifier(DataModule instance,
      WorkProfileHelper workProfileHelper, PreferencesHelper preferencesHelper) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createAeaEmmWorkProfileVerifier(workProfileHelper, preferencesHelper));
  }
}

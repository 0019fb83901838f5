/*
 * Wraps an existing RootDetection into a RegistrationRootDetection step through
 * DataModule.createRegistrationRootDetection, and throws if the module returns null.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.guard.RootDetection;
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationRootDetection;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesRegistrationRootDetectionFactory {
  public static RegistrationRootDetection create(DataModule module, RootDetection rootDetection) {
    return Preconditions.checkNotNullFromProvides(module.createRegistrationRootDetection(rootDetection));
  }
}

/*
 * Creates a BrowserAuthHelper from a ClaimSender through DataModule.createBrowserAuthHelper, using
 * one static method only.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesBiometricAuthHelperFactory {
  public static BrowserAuthHelper provideBiometricAuthHelper(DataModule instance,
      ClaimSender claimSender) {
    // Throws NullPointerException on a null helper.
    return Preconditions.checkNotNullFromProvides(instance.createBrowserAuthHelper(claimSender));
  }
}

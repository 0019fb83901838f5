/*
 * Static helper that assigns the given FingerprintAuthObserver to a BaseActivity's
 * fingerprintAuthObserver field.
 */
package com.amazon.enterprise.access.android.ui.base;

public final class BaseActivity_MembersInjector {
  public static void injectFingerprintAuthObserver(
      BaseActivity instance, FingerprintAuthObserver fingerprintAuthObserver) {
    instance.fingerprintAuthObserver = fingerprintAuthObserver;
  }
}

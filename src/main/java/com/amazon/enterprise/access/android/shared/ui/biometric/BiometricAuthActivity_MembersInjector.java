/*
 * Lets the dependency injector set a BiometricAuthActivity's presenter from outside through one
 * static assignment method.
 */
package com.amazon.enterprise.access.android.shared.ui.biometric;

@SuppressWarnings("NullAway")
public final class BiometricAuthActivity_MembersInjector {
  public static void injectPresenter(
      BiometricAuthActivity instance, BiometricAuthContract.Presenter presenter) {
    instance.biometricAuthPresenter = presenter;
  }
}

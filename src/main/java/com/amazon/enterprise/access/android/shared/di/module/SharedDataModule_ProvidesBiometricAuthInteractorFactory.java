/*
 * Supplies BiometricAuthInteractor instances by resolving the Context provider and handing the
 * result to the module's createBiometricAuthInteractor.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesBiometricAuthInteractorFactory implements Factory<BiometricAuthInteractor> {
  private final SharedDataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Stores the provider rather than a Context, so the context is looked up only when get() is
   * called.
   */
  public SharedDataModule_ProvidesBiometricAuthInteractorFactory(SharedDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BiometricAuthInteractor get() {
    return provideBiometricAuthInteractor(module, contextProvider.get());
  }

  /**
   * Static shortcut to the constructor, taking the same module and provider.
   */
  public static SharedDataModule_ProvidesBiometricAuthInteractorFactory create(
      SharedDataModule module, Provider<Context> contextProvider) {
    return new SharedDataModule_ProvidesBiometricAuthInteractorFactory(module, contextProvider);
  }

  public static BiometricAuthInteractor provideBiometricAuthInteractor(SharedDataModule instance,
      Context context) {
    // The module always constructs a new interactor, so the NullPointerException path of this
    // check is not reached for this binding.
    return Preconditions.checkNotNullFromProvides(instance.createBiometricAuthInteractor(context));
  }
}

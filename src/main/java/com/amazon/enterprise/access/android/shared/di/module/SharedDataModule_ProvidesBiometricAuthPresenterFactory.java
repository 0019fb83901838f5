/*
 * Assembles the biometric screen presenter by taking a helper and an interactor from their
 * providers and passing both to the module's createBiometricAuthPresenter. It is the last step of
 * the module's chain that starts with key validation and the keystore helper.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthHelper;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthContract;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesBiometricAuthPresenterFactory implements Factory<BiometricAuthContract.Presenter> {
  private final SharedDataModule module;

  private final Provider<BiometricAuthHelper> helperProvider;

  private final Provider<BiometricAuthInteractor> interactorProvider;

  /**
   * Both providers are kept unresolved. Their order, helper then interactor, matches the
   * parameters of the static provide method.
   */
  public SharedDataModule_ProvidesBiometricAuthPresenterFactory(SharedDataModule module,
      Provider<BiometricAuthHelper> helperProvider,
      Provider<BiometricAuthInteractor> interactorProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public BiometricAuthContract.Presenter get() {
    // The helper is requested before the interactor, so any upstream construction happens in that
    // order on every call.
    return provideBiometricAuthPresenter(module, helperProvider.get(), interactorProvider.get());
  }

  public static BiometricAuthContract.Presenter provideBiometricAuthPresenter(
      SharedDataModule instance, BiometricAuthHelper helper, BiometricAuthInteractor interactor) {
    return Preconditions.checkNotNullFromProvides(instance.createBiometricAuthPresenter(helper, interactor));
  }
}

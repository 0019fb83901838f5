/*
 * Builds BiometricAuthHelper values for Dagger from the module plus three upstream providers. Each
 * get() pulls a Context, a KeyStoreHelper and a PreferencesHelper from their providers. It then
 * passes them, in that order, through the static helper to the module's createBiometricAuthHelper,
 * whose result must be non-null.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesBiometricAuthHelperImplFactory implements Factory<BiometricAuthHelper> {
  private final SharedDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<KeyStoreHelper> keyStoreHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * The providers are stored, not resolved, so building the dependencies is put off until get()
   * runs.
   */
  public SharedDataModule_ProvidesBiometricAuthHelperImplFactory(SharedDataModule module,
      Provider<Context> contextProvider, Provider<KeyStoreHelper> keyStoreHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.keyStoreHelperProvider = keyStoreHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public BiometricAuthHelper get() {
    // Each dependency is fetched again on every call, and the factory keeps no helper of its own
    // between calls.
    return provideBiometricAuthHelper(module, contextProvider.get(), keyStoreHelperProvider.get(),
        preferencesHelperProvider.get());
  }

  public static BiometricAuthHelper provideBiometricAuthHelper(SharedDataModule instance,
      Context context, KeyStoreHelper keyStoreHelper, PreferencesHelper preferencesHelper) {
    // The null check covers only the module's return value, which the module always creates with
    // new.
    return Preconditions.checkNotNullFromProvides(instance.createBiometricAuthHelper(context, keyStoreHelper, preferencesHelper));
  }
}

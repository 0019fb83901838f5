/*
 * Supplies the BiometricChangedObserver that DataModule.createBiometricChangedObserver builds from
 * six collaborators: the Application, a ClaimSender, an AppDatabaseHelper, an
 * IsoDatetimeFormatter, a PdmClient and a PreferencesHelper. The constructor and create only store
 * the providers, so nothing is built until get runs. Each get call resolves all six providers in
 * field order and hands the values to the static method, which null-checks the observer.
 */
package com.amazon.enterprise.access.android.di.module;

import android.app.Application;

import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.base.BiometricChangedObserver;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesBiometricChangedObserverFactory implements Factory<BiometricChangedObserver> {
  private final DataModule module;

  /**
   * Typed as Application, not Context, as the module method requires.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ClaimSender> claimSenderProvider;

  private final Provider<AppDatabaseHelper> appDatabaseHelperProvider;

  private final Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  /**
   * This takes a PdmClient, whereas the initial-setup presenter factory takes a PdmClientFacade.
   * The two are distinct types with separate bindings.
   */
  private final Provider<PdmClient> pdmClientProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DataModule_ProvidesBiometricChangedObserverFactory(DataModule module,
      Provider<Application> applicationProvider, Provider<ClaimSender> claimSenderProvider,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider,
      Provider<PdmClient> pdmClientProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.claimSenderProvider = claimSenderProvider;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
    this.pdmClientProvider = pdmClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public BiometricChangedObserver get() {
    // Resolution order matches the parameter order of createBiometricChangedObserver. A provider
    // that throws stops the call before the module method runs.
    return provideBiometricChangedObserver(module, applicationProvider.get(), claimSenderProvider.get(), appDatabaseHelperProvider.get(), isoDatetimeFormatterProvider.get(), pdmClientProvider.get(), preferencesHelperProvider.get());
  }

  public static DataModule_ProvidesBiometricChangedObserverFactory create(DataModule module,
      Provider<Application> applicationProvider, Provider<ClaimSender> claimSenderProvider,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider,
      Provider<PdmClient> pdmClientProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesBiometricChangedObserverFactory(module, applicationProvider, claimSenderProvider, appDatabaseHelperProvider, isoDatetimeFormatterProvider, pdmClientProvider, preferencesHelperProvider);
  }

  /**
   * Takes already-resolved values, so callers can skip the providers; the arguments go to the
   * module unchanged.
   */
  public static BiometricChangedObserver provideBiometricChangedObserver(DataModule instance,
      Application application, ClaimSender claimSender, AppDatabaseHelper appDatabaseHelper,
      IsoDatetimeFormatter isoDatetimeFormatter, PdmClient pdmClient,
      PreferencesHelper preferencesHelper) {
    // A null observer throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createBiometricChangedObserver(application, claimSender, appDatabaseHelper, isoDatetimeFormatter, pdmClient, preferencesHelper));
  }
}

/*
 * Supplies the AuthenticationDetectionObserver that
 * DataModule.createAuthenticationDetectionObserver builds from the Application, a ClaimSender, an
 * AppDatabaseHelper and an IsoDatetimeFormatter. The constructor stores four providers and nothing
 * is resolved until get runs. get then takes one value from each provider and passes them to the
 * static method, which null-checks the observer. create and the constructor take the same
 * arguments and produce an equivalent factory.
 */
package com.amazon.enterprise.access.android.di.module;

import android.app.Application;

import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.base.AuthenticationDetectionObserver;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesAuthenticationDetectionObserverFactory implements Factory<AuthenticationDetectionObserver> {
  private final DataModule module;

  /**
   * An Application rather than a Context, matching the parameter type of
   * createAuthenticationDetectionObserver.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ClaimSender> claimSenderProvider;

  /**
   * Yields the same AppDatabaseHelper type that DataModule_ProvidesAppDatabaseHelperImplFactory
   * produces.
   */
  private final Provider<AppDatabaseHelper> appDatabaseHelperProvider;

  private final Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  public DataModule_ProvidesAuthenticationDetectionObserverFactory(DataModule module,
      Provider<Application> applicationProvider, Provider<ClaimSender> claimSenderProvider,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.claimSenderProvider = claimSenderProvider;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
  }

  @Override
  public AuthenticationDetectionObserver get() {
    // Arguments are resolved in the order application, claim sender, database helper, formatter,
    // which is also the order the module method takes them.
    return provideAuthenticationDetectionObserver(module, applicationProvider.get(), claimSenderProvider.get(), appDatabaseHelperProvider.get(), isoDatetimeFormatterProvider.get());
  }

  public static DataModule_ProvidesAuthenticationDetectionObserverFactory create(DataModule module,
      Provider<Application> applicationProvider, Provider<ClaimSender> claimSenderProvider,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    return new DataModule_ProvidesAuthenticationDetectionObserverFactory(module, applicationProvider, claimSenderProvider, appDatabaseHelperProvider, isoDatetimeFormatterProvider);
  }

  public static AuthenticationDetectionObserver provideAuthenticationDetectionObserver(
      DataModule instance, Application application, ClaimSender claimSender,
      AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createAuthenticationDetectionObserver(application, claimSender, appDatabaseHelper, isoDatetimeFormatter));
  }
}

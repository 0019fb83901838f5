/*
 * Supplies a PostureAssessmentHelper on request. The factory stores the module and four providers,
 * and each get() pulls one value from every provider before handing them to
 * DataModule.createPostureAssessmentHelper. The providers are read in the order PdmClient,
 * PreferencesHelper, AppDatabaseHelper, IsoDatetimeFormatter. A static overload does the same work
 * from plain instances, so callers that already hold the dependencies can skip the providers.
 * Nothing is cached here, so whether repeated get() calls return one object or many is decided by
 * the module and the providers.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesPostureAssessmentHelperFactory implements Factory {
  private final DataModule module;

  /**
   * Held as providers rather than instances, so each dependency is resolved at every get() and not
   * when the factory is constructed.
   */
  private final Provider<PdmClient> pdmClientProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<AppDatabaseHelper> appDatabaseHelperProvider;

  private final Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  public DataModule_ProvidesPostureAssessmentHelperFactory(DataModule module,
      Provider<PdmClient> pdmClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    this.module = module;
    this.pdmClientProvider = pdmClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it only stores the arguments and resolves
   * none of them.
   */
  public static DataModule_ProvidesPostureAssessmentHelperFactory create(DataModule module,
      Provider<PdmClient> pdmClientProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    return new DataModule_ProvidesPostureAssessmentHelperFactory(module, pdmClientProvider, preferencesHelperProvider, appDatabaseHelperProvider, isoDatetimeFormatterProvider);
  }

  public static PostureAssessmentHelper providePostureAssessmentHelper(DataModule instance,
      PdmClient pdmClient, PreferencesHelper preferencesHelper,
      AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter) {
    // A null from the module becomes a NullPointerException, so this never hands back a null
    // helper.
    return Preconditions.checkNotNullFromProvides(instance.createPostureAssessmentHelper(pdmClient, preferencesHelper, appDatabaseHelper, isoDatetimeFormatter));
  }

  @Override
  public PostureAssessmentHelper get() {
    // The four provider calls run left to right, in the same order as the module method's
    // parameters.
    return providePostureAssessmentHelper(module, pdmClientProvider.get(), preferencesHelperProvider.get(), appDatabaseHelperProvider.get(), isoDatetimeFormatterProvider.get());
  }
}

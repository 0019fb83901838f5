package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmClient;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import k1.b_2;

import l1.a_2;

/**
 * Holds one provider per dependency and resolves them only when get() runs, so nothing is built at
 * construction.
 */
public final class DataModule_ProvidesPostureAssessmentHelperFactory implements a_2 {
  private final DataModule module;

  private final a_2<PdmClient> pdmClientProvider;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  private final a_2<AppDatabaseHelper> appDatabaseHelperProvider;

  private final a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  public DataModule_ProvidesPostureAssessmentHelperFactory(DataModule module,
      a_2<PdmClient> pdmClientProvider,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<AppDatabaseHelper> appDatabaseHelperProvider,
      a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    this.module = module;
    this.pdmClientProvider = pdmClientProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
  }

  public static DataModule_ProvidesPostureAssessmentHelperFactory create(DataModule module,
      a_2<PdmClient> pdmClientProvider,
      a_2<PreferencesHelper> preferencesHelperProvider,
      a_2<AppDatabaseHelper> appDatabaseHelperProvider,
      a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    return new DataModule_ProvidesPostureAssessmentHelperFactory(module, pdmClientProvider, preferencesHelperProvider, appDatabaseHelperProvider, isoDatetimeFormatterProvider);
  }

  /**
   * This static entry point takes already resolved values, so callers that hold the dependencies
   * can skip the providers.
   */
  public static PostureAssessmentHelper providePostureAssessmentHelper(DataModule instance,
      PdmClient pdmClient, PreferencesHelper preferencesHelper,
      AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter) {
    return b_2.c(instance.createPostureAssessmentHelper(pdmClient, preferencesHelper, appDatabaseHelper, isoDatetimeFormatter));
  }

  @Override
  public PostureAssessmentHelper get() {
    // Every call asks each provider again and calls the module again. This factory keeps no result
    // between calls, so any sharing depends on the providers and on DataModule.
    return providePostureAssessmentHelper(module, pdmClientProvider.get(), preferencesHelperProvider.get(), appDatabaseHelperProvider.get(), isoDatetimeFormatterProvider.get());
  }
}

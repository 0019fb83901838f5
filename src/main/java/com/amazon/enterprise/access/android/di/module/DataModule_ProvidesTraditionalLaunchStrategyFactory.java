/*
 * Offers one static step that builds the traditional LaunchStrategy from DataModule's
 * createTraditionalLaunchStrategy, given six already resolved launch dependencies.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps;
import com.amazon.enterprise.access.android.ui.launch.strategies.LaunchStrategy;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import dagger.internal.Preconditions;

/**
 * Holds no module or providers, so whoever calls the static method must supply the module instance
 * along with every argument.
 */
public final class DataModule_ProvidesTraditionalLaunchStrategyFactory {
  /**
   * All six dependencies must be resolved before this call. They are forwarded in the same order
   * to providesTraditionalLaunchStrategy, and the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static LaunchStrategy provideTraditionalLaunchStrategy(DataModule instance,
      AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter,
      LaunchSteps launchSteps, DataProvider dataProvider,
      PostureAssessmentHelper postureAssessmentHelper, PdmReenrollHelper pdmReenrollHelper) {
    // A null from createTraditionalLaunchStrategy makes checkNotNullFromProvides throw a
    // NullPointerException. Otherwise the strategy is returned as the module built it, and each
    // call asks the module again.
    return Preconditions.checkNotNullFromProvides(instance.createTraditionalLaunchStrategy(appDatabaseHelper, isoDatetimeFormatter, launchSteps, dataProvider, postureAssessmentHelper, pdmReenrollHelper));
  }
}

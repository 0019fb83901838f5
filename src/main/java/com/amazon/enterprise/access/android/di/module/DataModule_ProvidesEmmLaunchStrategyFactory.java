/*
 * Static helper that has the DataModule build the LaunchStrategy from a database helper, an ISO
 * date-time formatter, the launch steps, a DataProvider and a PostureAssessmentHelper. They are
 * forwarded in that order to createEmmLaunchStrategy, and the method throws instead of returning
 * null if the module returns no strategy.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps;
import com.amazon.enterprise.access.android.ui.launch.strategies.LaunchStrategy;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesEmmLaunchStrategyFactory {
  public static LaunchStrategy provideEmmLaunchStrategy(DataModule instance,
      AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter,
      LaunchSteps launchSteps, DataProvider dataProvider,
      PostureAssessmentHelper postureAssessmentHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createEmmLaunchStrategy(appDatabaseHelper, isoDatetimeFormatter, launchSteps, dataProvider, postureAssessmentHelper));
  }
}

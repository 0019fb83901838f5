/*
 * Static helper that has the DataModule build a FeedbackSubmissionContract.Presenter from the
 * preferences helper, the app service client, the device info helper and a LogProcessor. They are
 * forwarded in that order to createFeedbackSubmissionPresenter, and a null result from the module
 * raises an exception instead of being returned.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.settings.FeedbackSubmissionContract;
import com.amazon.enterprise.access.android.ui.settings.LogProcessor;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesFeedbackSubmissionPresenterFactory {
  public static FeedbackSubmissionContract.Presenter provideFeedbackSubmissionPresenter(
      DataModule instance, PreferencesHelper preferencesHelper,
      AppServiceClient appServiceClient, DeviceInfoHelper deviceInfoHelper,
      LogProcessor logProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.createFeedbackSubmissionPresenter(preferencesHelper, appServiceClient, deviceInfoHelper, logProcessor));
  }
}

/*
 * Static helper that has the DataModule build a DevicePostureContract.Presenter from a
 * PostureAssessmentHelper and an AeaEmmWorkProfileVerifier. It throws instead of returning null
 * when the module returns no presenter.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;
import com.amazon.enterprise.access.android.ui.settings.DevicePostureContract;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesDevicePosturePresenterFactory {
  public static DevicePostureContract.Presenter provideDevicePosturePresenter(DataModule instance,
      PostureAssessmentHelper postureAssessmentHelper,
      AeaEmmWorkProfileVerifier workProfileVerifier) {
    return Preconditions.checkNotNullFromProvides(instance.createDevicePosturePresenter(postureAssessmentHelper, workProfileVerifier));
  }
}
